package com.ralvevex.app6941.recycler

/**
 * Told by a list (the cart, a product's ingredients) that its data changed, so the screen redraws
 * what depends on it (totals, counters).
 */
interface OnUpdateListener {
    fun update()
}
