/*
 * Picks one price value for a currency from a list: 0.0 when the list is empty, the first price
 * when currencyId is -1 or nothing matches, and otherwise the first price whose currencyId
 * matches.
 */
package com.ralvevex.app6941.model.tool

import com.ralvevex.app6941.model.shop.productdetails.price.Price

object ShopPriceExtractor {

    fun extract(prices: List<Price>, currencyId: Int): Double {
        var result = 0.0

        if (prices.isEmpty()) {
            return result
        }

        if (currencyId == -1) {
            result = prices.first().value
        } else {
            var foundByCurrencyId = false

            prices.firstOrNull { it.currencyId == currencyId }?.let {
                foundByCurrencyId = true
                result = it.value
            }

            if (!foundByCurrencyId) {
                result = prices.first().value
            }
        }

        return result
    }
}
