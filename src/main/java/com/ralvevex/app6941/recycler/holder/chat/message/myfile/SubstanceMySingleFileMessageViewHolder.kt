/*
 * A variant of the user's file message that, after the base bind, loads the message owner's avatar
 * into user_logo. It passes placeholder_user_image as the placeholder drawable.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleFileMessageViewHolder(root: View,
                                             menuController: MenuController,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {
    private val userLogo = root.findViewById(R.id.user_logo) as ImageView

    public override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)
        // This runs on every bind, so a recycled holder's avatar is requested again for the
        // current message's owner rather than kept from the previous one.
        menuController.imageDownloader.downloadArtyGeekImage(model.getOwner().getImageName(),
                R.drawable.placeholder_user_image, userLogo)
    }
}
