/*
 * Supplies both halves of a RecyclerView decoration. getItemOffsets reserves space below each
 * item, and onDraw paints the divider into that space. Both skip items with an unknown position
 * and the last adapter position, so the lines and the gaps stay in step.
 */
package com.ralvevex.app6941.recycler.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Draws the divider under every item of a vertical list but the last, across the list's width
 * (inside its padding), and leaves room for it. A null divider draws nothing.
 */
class LineDividerItemDecorator(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (divider != null && position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            // coerceAtLeast(0) guards against intrinsicHeight of -1, which drawables without a
            // size report; such a divider gets no reserved room.
            outRect.bottom = divider.intrinsicHeight.coerceAtLeast(0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // Drawn at least 1px tall even when no room was reserved, so a sizeless drawable still
        // shows as a hairline overlapping the next item's top.
        val height = divider.intrinsicHeight.coerceAtLeast(1)

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) {
                continue
            }
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adding translationY keeps the line attached to a child that is moving during an item
            // animation; adding bottomMargin places it below the margin.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            divider.setBounds(left, top, right, top + height)
            divider.draw(canvas)
        }
    }
}
