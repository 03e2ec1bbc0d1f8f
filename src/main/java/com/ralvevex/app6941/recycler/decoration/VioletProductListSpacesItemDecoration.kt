/*
 * Sets the spacing of each cell in a grid with gridSize columns. Items in the first row get a
 * larger top gap than the rest. The left and right offsets split the inner gap between
 * neighbouring cells and leave wider margins at the outer edges. The last two adapter items get
 * bottom space. The column case is chosen from the position modulo gridSize together with a flag
 * that carries over from one call to the next.
 */
package com.ralvevex.app6941.recycler.decoration

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class VioletProductListSpacesItemDecoration(
        private val sizeGridSpacingInside: Int,
        private val sizeGridSpacingTopBottom: Int,
        private val sizeGridSpacingRightLeft: Int,
        private val gridSize: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Set by a first-column cell and cleared by the next cell, so the offsets of middle cells
     * depend on which item was measured just before.
     */
    private var needLeftSpacing = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Example: width 1000, inner gap 20, gridSize 2 gives (1000 - 20) / 2 = 490, and the edge
        // spacing is 500 - 490 = 10.
        val customGridSpacing = ((parent.width - sizeGridSpacingInside * (gridSize - 1).toFloat()) / gridSize).toInt()
        val customEdgeSpacing = parent.width / gridSize - customGridSpacing

        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val frameLayoutPosition = layoutParams.viewAdapterPosition

        // The first gridSize positions make up the top row.
        if (frameLayoutPosition < gridSize) {
            outRect.top = sizeGridSpacingTopBottom
        } else {
            outRect.top = sizeGridSpacingInside
        }

        // First column. With gridSize 1 this branch is always taken.
        if (frameLayoutPosition % gridSize == 0) {
            outRect.left = sizeGridSpacingRightLeft
            outRect.right = customEdgeSpacing
            needLeftSpacing = true
        } else if ((frameLayoutPosition + 1) % gridSize == 0) {
            needLeftSpacing = false
            outRect.right = sizeGridSpacingRightLeft
            outRect.left = customEdgeSpacing
        } else if (needLeftSpacing) {
            needLeftSpacing = false
            outRect.left = sizeGridSpacingInside - customEdgeSpacing
            if ((frameLayoutPosition + 2) % gridSize == 0) {
                outRect.right = sizeGridSpacingInside - customEdgeSpacing
            } else {
                outRect.right = sizeGridSpacingInside / 2
            }
        } else if ((frameLayoutPosition + 2) % gridSize == 0) {
            needLeftSpacing = false
            outRect.left = sizeGridSpacingInside / 2
            outRect.right = sizeGridSpacingInside - customEdgeSpacing
        } else {
            needLeftSpacing = false
            outRect.left = sizeGridSpacingInside / 2
            outRect.right = sizeGridSpacingInside / 2
        }

        val childPosition = parent.getChildAdapterPosition(view)
        val preLastPosition = parent.adapter!!.itemCount - 2
        val lastPosition = parent.adapter!!.itemCount - 1
        // Only the last two adapter positions get bottom space, whatever gridSize is. Every other
        // cell gets zero.
        if (childPosition == lastPosition || childPosition == preLastPosition) {
            outRect.bottom = sizeGridSpacingTopBottom
        } else {
            outRect.bottom = 0
        }
    }
}
