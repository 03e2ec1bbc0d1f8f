/*
 * Blueberry-style location row. On top of the base binding, it tints the container with the brand
 * color and loads a map preview into mapIv. It also wires a remove button that reports this
 * message and its current adapter position.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.getGoogleMapLink

class BlueberryMyLocationMessageViewHolder(root: View,
                                            menuController: MenuController,
                                            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {
    private val mapIv = root.findViewById<ImageView>(R.id.my_location_msg_map)
    private val removeMessageButton = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Runs after super.bind, so the tint acts on whatever background setupMessageBackground
        // left on the container.
        colorizeDrawable(messageContainer.background, menuController.brandColor)
        // With no location, the image downloader cancels a pending load and shows the placeholder.
        val link = model.location?.let { getGoogleMapLink(it) }
        menuController.imageDownloader.downloadSimpleImage(link, R.drawable.image_placeholder, mapIv)

    }

    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)
        // adapterPosition is read at click time, so it reflects moves since the bind. It is
        // RecyclerView.NO_POSITION if the row has left the adapter.
        removeMessageButton.setOnClickListener { onMessageItemClicked.removeMessage(chatMessage, adapterPosition) }
    }
}
