/*
 * Adds bottom space below every item in the last row of a linear or grid list and sets their top
 * offset to zero.
 */
package com.ralvevex.app6941.recycler.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceAfterItemsDecoration(
        private val space: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // GridLayoutManager is tested first because it is a subclass of LinearLayoutManager.
        // Linear layouts count as one column, and any other manager throws.
        val spanCount = when (parent.layoutManager) {
            is GridLayoutManager -> (parent.layoutManager as GridLayoutManager).spanCount
            is LinearLayoutManager -> 1
            else -> throw IllegalArgumentException("Unsupported layoutManager type: ${parent.layoutManager?.javaClass?.name}")
        }
        // Example with span 3: for 10 items the remainder is 1, so the last row starts at 9; for 9
        // items the remainder 0 becomes 3, so it starts at 6.
        val lastItemPosition = state!!.itemCount - (state.itemCount % spanCount).let { if (it == 0) spanCount else it }

        if (parent.getChildAdapterPosition(view) >= lastItemPosition) {
            outRect.bottom = space
            outRect.top = 0
        }
    }
}
