/*
 * Scroll listener that calls the given callback whenever the linear list shows its last item.
 */
package com.ralvevex.app6941.recycler

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class RecyclerBottomScrolledListener(
    private val layoutManager: LinearLayoutManager,
    private val listener: RecyclerBottomScrolledListener.BottomScrolledListener) : RecyclerView.OnScrollListener() {

    interface BottomScrolledListener {
        fun onScrolled()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

        // E.g. first visible 10, 5 visible, 15 items gives 15 >= 15, so it fires. It fires again
        // on every later scroll event while the list stays at the end.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            listener.onScrolled()
        }
    }
}
