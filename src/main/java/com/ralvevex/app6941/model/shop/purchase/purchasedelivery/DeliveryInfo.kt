/*
 * Contact details sent with a delivery: name, phone and email. Gson uses these field names, and
 * Parcelable lets the object move between Android components.
 */
package com.ralvevex.app6941.model.shop.purchase.purchasedelivery

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeliveryInfo(
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("phoneNumber")
    val phoneNumber: String,
    @SerializedName("email")
    val email: String
) : Parcelable
