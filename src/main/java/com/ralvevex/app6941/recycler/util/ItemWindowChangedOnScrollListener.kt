/*
 * Reports the range of completely visible item positions when scrolling comes to rest, and only
 * when that range differs from the one last seen. The previous positions start at -1, so the first
 * idle stop reports unless both found positions are also -1.
 */
package com.ralvevex.app6941.recycler.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class ItemWindowChangedOnScrollListener(val layoutManager: LinearLayoutManager,
                                        val onItemWindowChanged: (currentVisibleItemRange: Pair<Int, Int>) -> Unit) : RecyclerView.OnScrollListener() {

    @Volatile var previousFirstPosition: Int = -1
    @Volatile var previousLastPosition: Int = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        if (firstPosition == previousFirstPosition && lastPosition == previousLastPosition) return

        onItemWindowChanged.invoke(Pair(firstPosition, lastPosition))
        // These are stored only after the callback returns. If the callback throws, the same
        // window is reported again at the next idle stop.
        previousFirstPosition = firstPosition
        previousLastPosition = lastPosition
    }
}
