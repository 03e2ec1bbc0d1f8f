/*
 * The client's account as a mutable bean of identity, contact, image, gender, birthday, address
 * and settings fields, able to cross Android components as a Parcelable. The parcel constructor
 * and writeToParcel must handle the fields in the same order, and each nullable field is written
 * in a form that can carry null: gender as its name, birthday as a boxed value, address and
 * settings as nested Parcelables. getGender substitutes MALE for a missing gender, but the stored
 * field stays null.
 */
package com.ralvevex.app6941.model.account.acountmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app6941.model.account.AccountAddress;
import com.ralvevex.app6941.model.account.AccountSettings;

/**
 * The signed-in client (GET/PUT Client/Account). Stored as JSON by AccountManager and kept in the
 * edit screen's saved state. A Java bean, so Kotlin uses it both through properties and getters.
 * The birthday is in epoch milliseconds; AccountX.kt turns it into a date.
 */
public class Account implements Parcelable {

    private int id;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String imageName;
    private String coverImageName;
    private Gender gender;
    /**
     * Boxed so an account without a birthday holds null rather than 0, which would be a real
     * instant.
     */
    private Long birthday;
    private AccountAddress accountAddress;
    private AccountSettings accountSettings;

    public Account() {
    }

    protected Account(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        phoneNumber = in.readString();
        imageName = in.readString();
        coverImageName = in.readString();
        String genderName = in.readString();
        // The enum travels by name; a null name comes back as null, and a name with no matching
        // constant makes valueOf throw IllegalArgumentException.
        gender = genderName != null ? Gender.valueOf(genderName) : null;
        // readValue pairs with writeValue, which keeps a null birthday null where readLong could
        // not.
        birthday = (Long) in.readValue(Long.class.getClassLoader());
        // Each nested object is read with its own class's loader; a null written by
        // writeParcelable comes back as null.
        accountAddress = in.readParcelable(AccountAddress.class.getClassLoader());
        accountSettings = in.readParcelable(AccountSettings.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCoverImageName() {
        return coverImageName;
    }

    public void setCoverImageName(String coverImageName) {
        this.coverImageName = coverImageName;
    }

    /**
     * A client who never chose one is treated as MALE, the screen's first choice.
     */
    public Gender getGender() {
        return gender != null ? gender : Gender.MALE;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public AccountAddress getAccountAddress() {
        return accountAddress;
    }

    public void setAccountAddress(AccountAddress accountAddress) {
        this.accountAddress = accountAddress;
    }

    public AccountSettings getAccountSettings() {
        return accountSettings;
    }

    public void setAccountSettings(AccountSettings accountSettings) {
        this.accountSettings = accountSettings;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(phoneNumber);
        dest.writeString(imageName);
        dest.writeString(coverImageName);
        // Writes the field, not getGender(), so a missing gender is still missing after a round
        // trip instead of turning into MALE.
        dest.writeString(gender != null ? gender.name() : null);
        dest.writeValue(birthday);
        // The same flags are handed on to both nested objects.
        dest.writeParcelable(accountAddress, flags);
        dest.writeParcelable(accountSettings, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    @Override
    public String toString() {
        // Only the id, names, email and phone appear; images, gender, birthday, address and
        // settings are left out.
        return "Account{id=" + id + ", firstName='" + firstName + "', lastName='" + lastName
                + "', email='" + email + "', phoneNumber='" + phoneNumber + "'}";
    }
}
