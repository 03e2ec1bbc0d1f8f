package com.ralvevex.app6941.model.shop.purchase

import com.google.gson.annotations.SerializedName

/**
 * Online payment services. The server names them by code; value() is that code, which is also
 * what a purchase or booking request sends as paymentProvider.
 */
enum class PaymentProviderType(private val code: Int) {
    @SerializedName("0") NONE(0),
    @SerializedName("1") PAY_PAL(1),
    @SerializedName("2") VISA(2),
    @SerializedName("3") CREDIT_GUARD(3),
    @SerializedName("4") LIQ_PAY(4),
    @SerializedName("5") ALI_PAY(5);

    fun value(): Int = code
}
