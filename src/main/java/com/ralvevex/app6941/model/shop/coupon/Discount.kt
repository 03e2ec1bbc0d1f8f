package com.ralvevex.app6941.model.shop.coupon

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An amount in one currency. In a CouponModel it is the amount taken off; in a booking service's
 * couponDiscounts it is the price left after the coupon.
 */
@Parcelize
data class Discount(
        val currencyId: Int,
        val value: Double
) : Parcelable
