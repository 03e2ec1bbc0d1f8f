/*
 * Scroll listener that calls the given callback when the last visible position plus the visible
 * count reaches the item count.
 */
package com.ralvevex.app6941.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class RecyclerTopScrolledListener(
    private val layoutManager: LinearLayoutManager,
    private val listener: RecyclerTopScrolledListener.TopScrolledListener) : RecyclerView.OnScrollListener() {

    interface TopScrolledListener {
        fun onScrolled()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // E.g. with 15 items and 5 visible, it fires once the last visible position is 10 or more,
        // and again on every scroll event after that.
        if (lastVisibleItem + visibleItemCount >= totalItemCount) {
            listener.onScrolled()
        }
    }
}
