package com.ralvevex.app6941.recycler.decoration

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Room above the first row of a list or grid (the counterpart of SpaceAfterItemsDecoration), so
 * the first items do not touch the top edge.
 */
class SpaceBeforeItemsDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < spanCount) {
            outRect.top = space
        }
    }
}
