package com.ralvevex.app6941.model

/**
 * Something whose total (price times quantity plus extras) can be told in each currency.
 */
interface TotalPriceable {
    fun totalPrice(currencyId: Int): Double
}
