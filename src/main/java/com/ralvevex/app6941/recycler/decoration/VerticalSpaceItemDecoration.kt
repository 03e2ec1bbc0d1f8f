package com.ralvevex.app6941.recycler.decoration

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app6941.util.dp2px

/**
 * A gap between the items of a vertical list (cards of a feed, events), under each item but the
 * last. Without a context it adds nothing.
 */
class VerticalSpaceItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {

    private val space: Int = context?.let { dp2px(it.resources, SPACE_DP) } ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = space
        }
    }

    companion object {
        private const val SPACE_DP = 12f
    }
}
