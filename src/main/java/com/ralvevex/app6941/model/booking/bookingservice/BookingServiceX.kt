package com.ralvevex.app6941.model.booking.bookingservice

import com.ralvevex.app6941.model.shop.productdetails.price.Price

/**
 * The price per currency the client pays: a coupon discount for the currency replaces the
 * price's value (e.g. price 200 with a coupon giving 170 -> 170); currencies without one keep the
 * plain price.
 */
fun calculateFinalPrices(bookingService: BookingService): List<Price> {
    val discounts = bookingService.couponDiscounts ?: return bookingService.prices
    return bookingService.prices.map { price ->
        discounts.firstOrNull { it.currencyId == price.currencyId }
                ?.let { price.copy(value = it.value) }
                ?: price
    }
}

@JvmName("calculateFinalPricesOf")
fun BookingService.calculateFinalPrices(): List<Price> = calculateFinalPrices(this)

/**
 * True when a final price is lower than the plain price in the same currency.
 */
fun isDiscounted(bookingService: BookingService): Boolean {
    val finalPrices = calculateFinalPrices(bookingService)
    return bookingService.prices.any { price ->
        finalPrices.any { it.currencyId == price.currencyId && it.value < price.value }
    }
}

@JvmName("isDiscountedOf")
fun BookingService.isDiscounted(): Boolean = isDiscounted(this)

/**
 * Discount in percent per currency id, e.g. price 200 and final price 170 -> 15.0. Currencies
 * with a zero price are left out.
 */
fun calculateDiscountPercent(bookingService: BookingService): Map<Int, Double> {
    val finalPrices = calculateFinalPrices(bookingService)
    return bookingService.prices
            .filter { it.value > 0.0 }
            .associate { price ->
                val finalValue = finalPrices.firstOrNull { it.currencyId == price.currencyId }?.value ?: price.value
                price.currencyId to (price.value - finalValue) / price.value * 100
            }
}
