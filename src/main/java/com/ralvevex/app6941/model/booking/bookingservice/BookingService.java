/*
 * Holds a bookable service with its prices, deposits, additional services and optional coupon
 * prices, and carries it between components as a Parcelable. writeToParcel and the parcel
 * constructor must keep the same field order. The nested additional services go as a typed list
 * through AdditionalService.CREATOR. The coupon list is preceded by a presence byte, so null
 * survives the trip. Coupon discounts are set after construction, through setCouponDiscounts, and
 * calculateFinalPrices reads them.
 */
package com.ralvevex.app6941.model.booking.bookingservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app6941.model.booking.AdditionalService;
import com.ralvevex.app6941.model.shop.coupon.Discount;
import com.ralvevex.app6941.model.shop.productdetails.price.Price;

import java.util.ArrayList;
import java.util.List;

/**
 * A bookable service (GET v2/appointments?categoryId=). duration is in minutes; prices and
 * deposits hold one entry per currency. couponDiscounts, when set, hold the price per currency
 * after a coupon (see BookingServiceX.calculateFinalPrices).
 */
public class BookingService implements Parcelable {

    private int id;
    private String title;
    private String image;
    private int duration;
    private boolean isGroupAppointment;
    private List<Price> prices;
    private List<Price> deposits;
    private List<AdditionalService> additionalServices;
    /**
     * The constructor does not set this field; it stays null until setCouponDiscounts, and
     * parceling keeps null distinct from an empty list.
     */
    private List<Discount> couponDiscounts;

    public BookingService(int id, String title, String image, int duration, boolean isGroupAppointment,
                          List<Price> prices, List<Price> deposits, List<AdditionalService> additionalServices) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.duration = duration;
        this.isGroupAppointment = isGroupAppointment;
        this.prices = prices;
        this.deposits = deposits;
        this.additionalServices = additionalServices;
    }

    protected BookingService(Parcel in) {
        id = in.readInt();
        title = in.readString();
        image = in.readString();
        duration = in.readInt();
        isGroupAppointment = in.readByte() != 0;
        prices = new ArrayList<>();
        in.readList(prices, Price.class.getClassLoader());
        deposits = new ArrayList<>();
        in.readList(deposits, Price.class.getClassLoader());
        // Matches writeTypedList on the write side and rebuilds each entry through
        // AdditionalService.CREATOR.
        additionalServices = in.createTypedArrayList(AdditionalService.CREATOR);
        // The presence byte decides whether a coupon list follows, so a service without a coupon
        // comes back with null rather than an empty list.
        if (in.readByte() != 0) {
            couponDiscounts = new ArrayList<>();
            in.readList(couponDiscounts, Discount.class.getClassLoader());
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isGroupAppointment() {
        return isGroupAppointment;
    }

    /**
     * Never null: a missing list in the JSON reads as empty. The same holds for the other lists.
     */
    public List<Price> getPrices() {
        return prices != null ? prices : new ArrayList<Price>();
    }

    public List<Price> getDeposits() {
        return deposits != null ? deposits : new ArrayList<Price>();
    }

    public List<AdditionalService> getAdditionalServices() {
        // Unlike getPrices and getDeposits, a null list is replaced by a stored one, so items
        // added to the returned list stay with the service.
        if (additionalServices == null) additionalServices = new ArrayList<>();
        return additionalServices;
    }

    /**
     * Null until a coupon has been applied to this service.
     */
    public List<Discount> getCouponDiscounts() {
        return couponDiscounts;
    }

    public void setCouponDiscounts(List<Discount> couponDiscounts) {
        this.couponDiscounts = couponDiscounts;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeInt(duration);
        // The boolean travels as one byte, 1 for true and 0 for false, because the constructor
        // reads any non-zero byte as true.
        dest.writeByte((byte) (isGroupAppointment ? 1 : 0));
        dest.writeList(getPrices());
        dest.writeList(getDeposits());
        dest.writeTypedList(getAdditionalServices());
        // Writes 1 before the list only when coupons are set; the constructor reads this byte
        // first, and leaving it out would shift the read.
        dest.writeByte((byte) (couponDiscounts != null ? 1 : 0));
        if (couponDiscounts != null) {
            dest.writeList(couponDiscounts);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BookingService{id=" + id + ", title=" + title + "}";
    }

    public static final Creator<BookingService> CREATOR = new Creator<BookingService>() {
        @Override
        public BookingService createFromParcel(Parcel in) {
            return new BookingService(in);
        }

        @Override
        public BookingService[] newArray(int size) {
            return new BookingService[size];
        }
    };
}
