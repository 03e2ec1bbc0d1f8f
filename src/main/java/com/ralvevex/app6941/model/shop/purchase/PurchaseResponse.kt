/*
 * Purchase response read by Gson; redirectUrl and parameters may be null, and paymentProvider maps
 * to PaymentProviderType.
 */
package com.ralvevex.app6941.model.shop.purchase

import com.google.gson.annotations.SerializedName

data class PurchaseResponse(
    @SerializedName("redirectUrl")
    val redirectUrl: String?,
    @SerializedName("parameters")
    val parameters: String?,
    @SerializedName("paymentProvider")
    val paymentProviderType: PaymentProviderType
)
