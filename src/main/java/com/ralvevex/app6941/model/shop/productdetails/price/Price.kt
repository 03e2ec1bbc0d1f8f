/*
 * A price amount tied to a currency id, parsed by Gson and parcelable; the mutable freeStatus flag
 * is separate from isFree.
 */
package com.ralvevex.app6941.model.shop.productdetails.price

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Price(
    @SerializedName("value")
    val value: Double,
    @SerializedName("currencyId")
    val currencyId: Int,
    @SerializedName("isFree")
    val isFree: Boolean = false,
    var freeStatus: Boolean = false
) : Parcelable
