/*
 * Holds one additional service and carries it between components as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: id, name, image,
 * duration, then the price list. Changing one side without the other corrupts every field read
 * after the change. Prices are written through getPrices, so a null list travels as empty and
 * comes back as an empty ArrayList.
 */
package com.ralvevex.app6941.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app6941.model.shop.productdetails.price.Price;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that can be booked together with a main BookingService. duration is in minutes,
 * prices hold one entry per currency.
 */
public class AdditionalService implements Parcelable {

    private int id;
    private String name;
    private String image;
    private int duration;
    private List<Price> prices;

    public AdditionalService(int id, String name, String image, int duration, List<Price> prices) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.duration = duration;
        this.prices = prices;
    }

    protected AdditionalService(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        duration = in.readInt();
        // readList fills an existing list, so the list must be created first; the Price class
        // loader is used to resolve the list's items.
        prices = new ArrayList<>();
        in.readList(prices, Price.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Never null: a missing list in the JSON reads as empty.
     */
    public List<Price> getPrices() {
        // Each call on a null field returns a new empty list, so items added to it are not kept.
        return prices != null ? prices : new ArrayList<Price>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(duration);
        dest.writeList(getPrices());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdditionalService> CREATOR = new Creator<AdditionalService>() {
        @Override
        public AdditionalService createFromParcel(Parcel in) {
            return new AdditionalService(in);
        }

        @Override
        public AdditionalService[] newArray(int size) {
            return new AdditionalService[size];
        }
    };
}
