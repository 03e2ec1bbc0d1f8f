/*
 * Blueberry-themed holder for the user's own image messages. It applies the background to the
 * image view and disables swiping after the base `bind`. It adds a remove-message click after the
 * base listeners.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mysingleimage

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleImageMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val removeMessageButton: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // This runs after `super.bind`, so the background is set on the image view once its
        // content has been assigned or requested.
        setupImageMsgBackground(menuController, messageImageView, messageBackgroundType, true)
        // Swiping is turned off on every `bind`, so recycled rows behave the same.
        swipeLayout.setSwipeEnabled(false)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        // `adapterPosition` is read at click time; it is `NO_POSITION` (-1) if the holder is no
        // longer bound to an item.
        removeMessageButton.setOnClickListener { onMessageItemClicked.removeMessage(model, adapterPosition) }
    }
}
