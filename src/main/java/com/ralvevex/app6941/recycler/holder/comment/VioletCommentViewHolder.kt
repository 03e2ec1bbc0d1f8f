/*
 * Binds a comment row whose root view is itself a VioletCommentView. The three-dots control is
 * shown only for the logged user's own comment when that comment is not being edited.
 */
package com.ralvevex.app6941.recycler.holder.comment

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.view.comment.VioletCommentView

import kotlinx.android.extensions.LayoutContainer

class VioletCommentViewHolder(override val containerView: VioletCommentView, menuController: MenuController) : BaseCommentViewHolder(containerView, menuController),
        LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        with (containerView) {
            // A null editing id means nothing is in edit mode, so ownership alone decides.
            val isItEditingComment = if (editingCommentId != null) model.id == editingCommentId else false
            val dotsVisible = !isItEditingComment && isMyComment(model)
            setThreeDotsVisible(dotsVisible)
        }
    }
}
