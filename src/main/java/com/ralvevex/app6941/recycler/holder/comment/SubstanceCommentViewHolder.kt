/*
 * Binds a comment row and shows its three-dots control only for the logged user's own comment. The
 * control stays hidden while that comment is the one being edited.
 */
package com.ralvevex.app6941.recycler.holder.comment

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.view.comment.SubstanceCommentView

import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder(override val containerView: View, menuController: MenuController) : BaseCommentViewHolder(containerView, menuController),
        LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        with (containerView) {
            // With editingCommentId 5 and model.id 3 this is false, so the dots depend only on
            // ownership.
            val isItEditingComment = if (editingCommentId != null) model.id == editingCommentId else false
            val dotsVisible = !isItEditingComment && isMyComment(model)
            findViewById<SubstanceCommentView>(R.id.commentView).setThreeDotsVisible(dotsVisible)
        }
    }
}
