package com.ralvevex.app6941.model.shop.coupon

import com.google.gson.annotations.SerializedName

/**
 * What a coupon gives: a discount in percent, a fixed discount per currency, or free shipping.
 */
enum class CouponType {
    @SerializedName("0") PERCENT_DISCOUNT,
    @SerializedName("1") FIXED_DISCOUNT,
    @SerializedName("2") FREE_SHIPPING
}
