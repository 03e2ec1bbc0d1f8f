/*
 * Fills a comment row's comment view. It first wires in the image downloader and menu from the
 * shared MenuController, then hands over the comment data. Subclasses override bind, call this
 * version first, and then use isMyComment to decide which owner-only controls to show.
 */
package com.ralvevex.app6941.recycler.holder.comment

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.view.comment.BaseCommentView

abstract class BaseCommentViewHolder(private val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    /**
     * Overrides must call this, so the comment view is filled before they change its controls.
     */
    @CallSuper
    open fun bind(model: CommentModel, editingCommentId: Int?) {
        val commentView = root.findViewById<BaseCommentView>(R.id.commentView)
        commentView.setImageDownloader(menuController.imageDownloader)
        commentView.setMenuView(menuController)
        commentView.setData(model)
    }

    protected fun isMyComment(model: CommentModel): Boolean {
        // The safe call compares a null id for an ownerless comment instead of throwing.
        return model.commentOwner?.id == menuController.loggedUserId
    }
}
