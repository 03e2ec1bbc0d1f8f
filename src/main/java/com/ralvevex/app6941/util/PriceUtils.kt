/*
 * Picks the first price whose currencyId equals the currency's id and formats its value, or
 * returns an empty string when no price matches.
 */
package com.ralvevex.app6941.util

import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.shop.productdetails.price.Price

fun getBookingServiceFormattedPrice(currency: Currency, prices: List<Price>): String {
    val price = prices.find { price -> price.currencyId == currency.id }
    return price?.let { formatPrice(currency, price.value) } ?: ""
}
