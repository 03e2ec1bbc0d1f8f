/*
 * Blueberry-style text row inside a SwipeLayout. After the base binding, it tints the bubble with
 * the brand color. Its edit button adds an edit action next to the base retry listener.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mymessage

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyMessageViewHolder(root: View,
                                    menuController: MenuController,
                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMyMessageViewHolder(root, menuController,
                                                                                                                onMessageItemClicked) {
    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_container)
    private val editMessageButton = root.findViewById<View>(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        // Runs after super.bind, so the tint applies to the background setupMessageBackground left
        // on messageTextView.
        colorizeDrawable(messageTextView.background, menuController.brandColor)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        editMessageButton.setOnClickListener {
            // Closing the swipe first puts the row back in its resting state before the edit
            // callback runs. adapterPosition is read at click time.
            swipeLayout.reset()
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }
}
