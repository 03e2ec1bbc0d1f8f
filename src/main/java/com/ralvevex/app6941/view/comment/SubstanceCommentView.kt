/*
 * Shows a comment in the comment_layout_substance layout and adds a three-dots button whose popup
 * menu offers edit and delete. Choosing an item posts a CommentEditEvent or CommentDeleteEvent
 * carrying the comment to the default EventBus, so subscribers elsewhere act on it. setData must
 * run before a tap does anything, because it installs the click listener.
 */
package com.ralvevex.app6941.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupMenu

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app6941.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) :
        BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // Each call replaces the previous listener, so the menu always acts on the model from the
        // latest setData.
        threeDotsMenuView.setOnClickListener { view ->
            val context = view.context
            // A fresh menu is built on every tap and anchored to the tapped button.
            val menu = PopupMenu(context, view)

            menu.menu.add(R.string.EDIT).setOnMenuItemClickListener {
                EventBus.getDefault().post(CommentEditEvent(model))
                // Returning true marks the item click as handled.
                return@setOnMenuItemClickListener true
            }

            menu.menu.add(R.string.DELETE).setOnMenuItemClickListener {
                EventBus.getDefault().post(CommentDeleteEvent(model))
                return@setOnMenuItemClickListener true
            }

            menu.show()
        }
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.setVisible(threeDotsVisible)
    }

}
