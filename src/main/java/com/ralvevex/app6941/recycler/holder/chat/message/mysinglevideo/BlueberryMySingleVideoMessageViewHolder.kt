/*
 * Variant of the user's single-video row that adds a swipe layout and a remove button: it runs the
 * base binding, then turns swiping off and applies the image message background for the given
 * background type.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mysinglevideo

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout) as SwipeLayout
    private val removeButton: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        swipeLayout.setSwipeEnabled(false)
        setupImageMsgBackground(menuController, messageImageView, messageBackgroundType, true)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)

        // adapterPosition is read when the click happens, not at bind time, so it reflects moves
        // since binding; RecyclerView returns NO_POSITION (-1) if the row is no longer in the
        // adapter.
        removeButton.setOnClickListener { onMessageItemClicked.removeMessage(model, adapterPosition) }
    }
}
