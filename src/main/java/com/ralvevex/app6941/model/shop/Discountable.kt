package com.ralvevex.app6941.model.shop

/**
 * Something sold with a possible discount: its price per currency after the discount.
 */
interface Discountable {
    fun discountedPrice(currencyId: Int): Double
}
