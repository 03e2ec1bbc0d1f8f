/*
 * A variant of the user's file message that tints the bubble with the brand colour. It also wires
 * a remove button inside a SwipeLayout whose swiping is turned off on each bind. Its setListeners
 * override runs during super.bind, so the remove handler is set before the tint is applied.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleFileMessageViewHolder(root: View,
                                             menuController: MenuController,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {
    private val swipeLayout = root.findViewById(R.id.swipe_layout) as SwipeLayout
    private val removeMessageButton = root.findViewById(R.id.remove_message_button) as FrameLayout

    public override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)
        // The background is read after super.bind, so the brand tint lands on the drawable that
        // setupMessageBackground left on the container.
        val background = messageView.background
        colorizeDrawable(background, menuController.brandColor)
        swipeLayout.setSwipeEnabled(false)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)

        // adapterPosition is read at click time, so it follows any moves since bind. RecyclerView
        // reports NO_POSITION (-1) while the holder has no valid position.
        removeMessageButton.setOnClickListener { v ->
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }
}
