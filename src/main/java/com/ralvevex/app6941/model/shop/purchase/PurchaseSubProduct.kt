/*
 * One component line of a purchased product, parcelable and serialized by Gson under the backend's
 * names; the builder fills amount with paid units.
 */
package com.ralvevex.app6941.model.shop.purchase

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PurchaseSubProduct(
    /* The backend calls a sub-product a component */
    @SerializedName("componentId")
    val subProductId: Int,
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("numberOfFree")
    val numberOfFree: Int
) : Parcelable
