package com.ralvevex.app6941.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app6941.util.dp2px

/**
 * Spacing of the booking pickers (dates, times, staff): half a gap on each side of every item
 * along the list, so neighbours are one gap apart and the first and last items keep half a gap
 * from the edges. Without a context it adds nothing.
 */
class BookingSubstanceSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val halfSpace: Int = context?.let { dp2px(it.resources, SPACE_DP) / 2 } ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        val isVertical = layoutManager is LinearLayoutManager && layoutManager.orientation == LinearLayoutManager.VERTICAL
        if (isVertical) {
            outRect.top = halfSpace
            outRect.bottom = halfSpace
        } else {
            outRect.left = halfSpace
            outRect.right = halfSpace
        }
    }

    companion object {
        private const val SPACE_DP = 8f
    }
}
