/*
 * Delivery choice that Gson maps to string codes, where -1 means nothing selected yet.
 */
package com.ralvevex.app6941.model.shop.purchase.purchasedelivery

import com.google.gson.annotations.SerializedName

enum class DeliveryType {
    @SerializedName("-1")
    NOT_SELECTED,
    @SerializedName("0")
    DELIVERY,
    @SerializedName("1")
    PICK_FROM_STORE;
}
