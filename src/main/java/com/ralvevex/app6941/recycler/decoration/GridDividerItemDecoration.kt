package com.ralvevex.app6941.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Grid lines between the cells of a grid (a calendar month): the drawable is drawn along the right
 * edge of every cell but those in the last column and along the bottom edge of every cell but
 * those in the last row. Its intrinsic width and height are the lines' thickness (1px when it has
 * none).
 */
class GridDividerItemDecoration(context: Context, @DrawableRes dividerRes: Int) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, dividerRes)

    private val lineWidth: Int
        get() = divider?.intrinsicWidth?.takeIf { it > 0 } ?: 1

    private val lineHeight: Int
        get() = divider?.intrinsicHeight?.takeIf { it > 0 } ?: 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        divider ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val spanCount = spanCount(parent)
        if (!isLastColumn(position, spanCount)) {
            outRect.right = lineWidth
        }
        if (!isLastRow(position, spanCount, state.itemCount)) {
            outRect.bottom = lineHeight
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val spanCount = spanCount(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) {
                continue
            }
            if (!isLastColumn(position, spanCount)) {
                divider.setBounds(child.right, child.top, child.right + lineWidth, child.bottom + lineHeight)
                divider.draw(canvas)
            }
            if (!isLastRow(position, spanCount, state.itemCount)) {
                divider.setBounds(child.left, child.bottom, child.right, child.bottom + lineHeight)
                divider.draw(canvas)
            }
        }
    }

    private fun spanCount(parent: RecyclerView): Int = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

    private fun isLastColumn(position: Int, spanCount: Int): Boolean = (position + 1) % spanCount == 0

    private fun isLastRow(position: Int, spanCount: Int, itemCount: Int): Boolean {
        val lastRowStart = itemCount - (itemCount % spanCount).let { if (it == 0) spanCount else it }
        return position >= lastRowStart
    }
}
