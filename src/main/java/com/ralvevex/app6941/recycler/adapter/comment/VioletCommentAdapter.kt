/*
 * Comment adapter that builds each row in code as a VioletCommentView rather than inflating a
 * layout, then wraps it in a holder with the menu controller.
 */
package com.ralvevex.app6941.recycler.adapter.comment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app6941.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app6941.view.comment.VioletCommentView

class VioletCommentAdapter(menuController: MenuController): BaseCommentAdapter(menuController) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder {
        val commentView = VioletCommentView(parent.context)
        commentView.id = R.id.commentView
        // Full parent width and content height. These are set by hand because a view made in code
        // gets no layout params from an inflater.
        commentView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return VioletCommentViewHolder(commentView, menuController)
    }
}
