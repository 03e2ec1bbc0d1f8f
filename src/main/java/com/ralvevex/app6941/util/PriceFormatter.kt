/*
 * Formats prices for display. Each public overload takes a price for the currency's id from a
 * model object, or a raw Double, and returns an empty string when the currency is null. Otherwise
 * it puts the currency's native symbol before a two-decimal number rounded half-up. The Currency
 * extension functions forward to the Double overloads.
 */
package com.ralvevex.app6941.util

import com.ralvevex.app6941.model.Priceable
import com.ralvevex.app6941.model.TotalPriceable
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.shop.Discountable

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Shared by every call. The pattern has no grouping, so 1234.5 becomes "1234.50", and 3.125
 * becomes "3.13" under HALF_UP. The decimal separator comes from the default locale, so some
 * locales print a comma.
 */
private val PRICE_FORMAT = DecimalFormat("0.00").apply {
    roundingMode = RoundingMode.HALF_UP
}

fun formatPrice(currency: Currency, priceable: Priceable): String = when {
    !isCurrencyValid(currency) -> ""
    else -> getFormattedPrice(currency, priceable.price(currency.id))
}

/**
 * A null discountable yields an empty string, just like a null currency.
 */
fun formatPrice(currency: Currency, discountable: Discountable?): String = when {
    !isCurrencyValid(currency) || discountable == null -> ""
    else -> getFormattedPrice(currency, discountable.discountedPrice(currency.id))
}

fun formatPrice(currency: Currency, discountable: TotalPriceable): String = when {
    !isCurrencyValid(currency) -> ""
    else -> getFormattedPrice(currency, discountable.totalPrice(currency.id))
}

fun formatPrice(currency: Currency, price: Double): String = when {
    !isCurrencyValid(currency) -> ""
    else -> getFormattedPrice(currency, price)
}

fun formatDiscountedPrice(currency: Currency, price: Double): String = when {
    !isCurrencyValid(currency) -> ""
    else -> getFormattedDiscountedPrice(currency, price)
}

/**
 * There is no space between symbol and number: "€" with 5.0 gives "€5.00".
 */
private fun getFormattedPrice(currency: Currency, price: Double): String {
    return currency.symbolNative + PRICE_FORMAT.format(price)
}

/**
 * The discount form adds a leading dash and spaces: "€" with 5.0 gives "- € 5.00".
 */
private fun getFormattedDiscountedPrice(currency: Currency, price: Double): String {
    return "- ${currency.symbolNative} ${PRICE_FORMAT.format(price)}"
}

private fun isCurrencyValid(currency: Currency?) = currency != null

/**
 * Same as formatPrice(currency, price), called on the currency.
 */
@JvmName("formatPriceIn")
fun Currency.formatPrice(price: Double): String = formatPrice(this, price)

/**
 * Same as formatDiscountedPrice(currency, price), called on the currency.
 */
@JvmName("formatDiscountedPriceIn")
fun Currency.formatDiscountedPrice(price: Double): String = formatDiscountedPrice(this, price)
