/*
 * Binds a comment row inside a swipe layout. The swipe actions are open only for the logged user's
 * own comment, and only while that comment is not being edited. The edit and delete buttons post
 * events carrying the model on the default EventBus, and subscribers handle them.
 */
package com.ralvevex.app6941.recycler.holder.comment

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app6941.model.eventbus.feed.CommentEditEvent

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder(override val containerView: View, menuController: MenuController) : BaseCommentViewHolder(containerView, menuController),
        LayoutContainer {

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        with (containerView) {
            // Resetting first keeps a recycled row from showing the swipe position of the item it
            // showed before.
            findViewById<SwipeLayout>(R.id.swipeLayout).reset()
            // With editingCommentId 7 and model.id 7 this gives true, so swiping is disabled. A
            // null id means no comment is being edited.
            val isItEditingComment = if (editingCommentId != null) model.id == editingCommentId else false
            val closeButtonVisible = !isItEditingComment && isMyComment(model)
            manageLayoutSwipeability(closeButtonVisible)
            // Listeners are replaced on every bind, so they capture this model and not one a
            // recycled row showed earlier.
            findViewById<ImageView>(R.id.edit).setOnClickListener { EventBus.getDefault().post(CommentEditEvent(model)) }
            findViewById<ImageView>(R.id.delete).setOnClickListener { EventBus.getDefault().post(CommentDeleteEvent(model)) }
        }
    }

    /**
     * Both directions are switched together, so the row swipes either way or not at all.
     */
    private fun manageLayoutSwipeability(swipeable: Boolean) {
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setRightSwipeEnabled(swipeable)
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setLeftSwipeEnabled(swipeable)
    }
}
