/*
 * Holds a client's postal address as four nullable strings, passes between Android components as a
 * Parcelable and compares by value. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: country, city, address, zipCode. CREATOR is what Android uses to
 * rebuild instances from a parcel. equals and hashCode use the same four fields and tolerate
 * nulls, so two addresses with equal texts are equal and hash alike.
 */
package com.ralvevex.app6941.model.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A postal address of the client (profile address or delivery address). Java bean, so Kotlin reads
 * it both as properties and through its getters.
 */
public class AccountAddress implements Parcelable {

    private String country;
    private String city;
    private String address;
    private String zipCode;

    public AccountAddress() {
    }

    /**
     * Must mirror writeToParcel's order; swapping two reads would put, say, the city into country.
     */
    protected AccountAddress(Parcel in) {
        country = in.readString();
        city = in.readString();
        address = in.readString();
        zipCode = in.readString();
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(zipCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountAddress> CREATOR = new Creator<AccountAddress>() {
        @Override
        public AccountAddress createFromParcel(Parcel in) {
            return new AccountAddress(in);
        }

        @Override
        public AccountAddress[] newArray(int size) {
            return new AccountAddress[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also admits subclasses, which compare on these four fields only.
        if (!(o instanceof AccountAddress)) return false;
        AccountAddress that = (AccountAddress) o;
        return eq(country, that.country) && eq(city, that.city) && eq(address, that.address)
                && eq(zipCode, that.zipCode);
    }

    @Override
    public int hashCode() {
        // Each field is folded in with multiplier 31 and null counts as 0, so an all-null address
        // hashes to 0.
        int result = country != null ? country.hashCode() : 0;
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (zipCode != null ? zipCode.hashCode() : 0);
        return result;
    }

    /**
     * Null equals only null; otherwise String.equals decides.
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "AccountAddress{country='" + country + "', city='" + city + "', address='" + address
                + "', zipCode='" + zipCode + "'}";
    }
}
