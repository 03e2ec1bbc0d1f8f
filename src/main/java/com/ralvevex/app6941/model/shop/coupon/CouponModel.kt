package com.ralvevex.app6941.model.shop.coupon

/**
 * A checked coupon (POST Coupon/shop, Coupon/booking). applicantIds are the products or services
 * it applies to. With percentDiscountAmount set the discount is that percent, otherwise the
 * per-currency amounts in discounts.
 */
data class CouponModel(
        val type: CouponType = CouponType.PERCENT_DISCOUNT,
        val percentDiscountAmount: Int? = null,
        val discounts: List<Discount> = emptyList(),
        val applicantIds: List<Int> = emptyList()
)
