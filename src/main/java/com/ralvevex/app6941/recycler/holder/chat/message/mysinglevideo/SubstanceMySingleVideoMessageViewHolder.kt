/*
 * Variant of the user's single-video row that also shows the sender's avatar: after the base
 * binding it loads model.owner.imageName into userLogo, with a user placeholder drawable.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mysinglevideo

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleVideoMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // Loaded on every bind so that a reused holder shows this message owner's avatar.
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
    }
}
