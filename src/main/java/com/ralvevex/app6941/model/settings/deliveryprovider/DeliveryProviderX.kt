package com.ralvevex.app6941.model.settings.deliveryprovider

/**
 * Shipping price in the given currency, 0.0 when the provider has none for it.
 */
fun DeliveryProvider.shippingPrice(currencyId: Int): Double =
        shippingPrices.orEmpty().firstOrNull { it.currencyId == currencyId }?.value ?: 0.0

/**
 * Order total from which shipping is free in the given currency, 0.0 when none is set for it.
 */
fun DeliveryProvider.minPriceForFreeShipping(currencyId: Int): Double =
        minPricesForFreeShipping.orEmpty().firstOrNull { it.currencyId == currencyId }?.value ?: 0.0
