package com.ralvevex.app6941.model.shop.productdetails.component

import com.ralvevex.app6941.model.shop.productdetails.price.Price

/**
 * Name of the component's first image on the server, null when it has none.
 */
val Component.productPicture: String?
    get() = files.orEmpty().firstOrNull()?.imageName

fun productPicture(component: Component): String? = component.productPicture

/**
 * All picked units, free and paid.
 */
val Component.totalQuantity: Int
    get() = selectedFreeCount + selectedNotFreeCount

fun totalQuantity(component: Component): Int = component.totalQuantity

private fun Component.priceFor(currencyId: Int): Price? = prices.orEmpty().firstOrNull { it.currencyId == currencyId }

/**
 * Whether the component may be given for free in this currency.
 */
fun Component.isFree(currencyId: Int): Boolean = priceFor(currencyId)?.isFree ?: false

/**
 * Whether the component currently counts as free in this currency.
 */
fun Component.freeStatus(currencyId: Int): Boolean = priceFor(currencyId)?.freeStatus ?: false

/**
 * Marks the component as free (only if it may be free) or paid in this currency.
 */
fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    prices.orEmpty()
            .filter { it.currencyId == currencyId }
            .forEach { it.freeStatus = isFree && it.isFree }
}

/**
 * What the picked units cost: free units are not charged, e.g. 2 paid units at 1.5 -> 3.0.
 */
fun Component.totalPrice(currencyId: Int): Double = selectedNotFreeCount * price(currencyId)

fun clearNumberOfFree(component: Component) {
    component.selectedFreeCount = 0
}

fun clearNumberOfNonFree(component: Component) {
    component.selectedNotFreeCount = 0
}
