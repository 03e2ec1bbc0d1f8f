package com.ralvevex.app6941.model

/**
 * Something with a price in each currency, looked up by the currency's id.
 */
interface Priceable {
    fun price(currencyId: Int): Double
}
