package com.ralvevex.app6941.recycler.decoration

import android.graphics.Rect
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Spacing of a horizontal row of cards: the margin before the first card and after every card, so
 * the row starts and ends with a margin and the cards are one margin apart. Start and end follow
 * the layout direction.
 */
class StartEndSpacesItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val start = if (position == 0) margin else 0
        if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            outRect.right = start
            outRect.left = margin
        } else {
            outRect.left = start
            outRect.right = margin
        }
    }
}
