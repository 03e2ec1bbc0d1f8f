/*
 * Holds the delivery choice of a purchase and carries it between Android components as a
 * Parcelable. The parcel constructor reads the four fields in exactly the order writeToParcel
 * writes them, and CREATOR rebuilds instances from that stream.
 */
package com.ralvevex.app6941.model.shop.purchase.purchasedelivery;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app6941.model.account.AccountAddress;

/**
 * How a purchase reaches the client: delivered to address by the shipment provider, or picked up
 * at the store. deliveryInfo holds the receiver's contact data.
 */
public class PurchaseDelivery implements Parcelable {

    /**
     * A fresh instance reports NOT_SELECTED; setDeliveryType can still store null, which
     * writeToParcel writes as NOT_SELECTED.
     */
    private DeliveryType deliveryType = DeliveryType.NOT_SELECTED;
    private AccountAddress address;
    private Integer shipmentProviderId;
    private DeliveryInfo deliveryInfo;

    public PurchaseDelivery() {
    }

    protected PurchaseDelivery(Parcel in) {
        // The type travels as its ordinal, so reordering or inserting DeliveryType constants
        // changes what a stored ordinal means, and an ordinal outside values() throws.
        deliveryType = DeliveryType.values()[in.readInt()];
        address = in.readParcelable(AccountAddress.class.getClassLoader());
        // readValue paired with writeValue keeps a missing provider id as null, which a plain
        // readInt could not.
        shipmentProviderId = (Integer) in.readValue(Integer.class.getClassLoader());
        deliveryInfo = in.readParcelable(DeliveryInfo.class.getClassLoader());
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public AccountAddress getAddress() {
        return address;
    }

    public void setAddress(AccountAddress address) {
        this.address = address;
    }

    public Integer getShipmentProviderId() {
        return shipmentProviderId;
    }

    public void setShipmentProviderId(Integer shipmentProviderId) {
        this.shipmentProviderId = shipmentProviderId;
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's read order: type, address, provider id,
        // info.
        dest.writeInt(deliveryType != null ? deliveryType.ordinal() : DeliveryType.NOT_SELECTED.ordinal());
        dest.writeParcelable(address, flags);
        dest.writeValue(shipmentProviderId);
        dest.writeParcelable(deliveryInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PurchaseDelivery> CREATOR = new Creator<PurchaseDelivery>() {
        @Override
        public PurchaseDelivery createFromParcel(Parcel in) {
            return new PurchaseDelivery(in);
        }

        @Override
        public PurchaseDelivery[] newArray(int size) {
            return new PurchaseDelivery[size];
        }
    };
}
