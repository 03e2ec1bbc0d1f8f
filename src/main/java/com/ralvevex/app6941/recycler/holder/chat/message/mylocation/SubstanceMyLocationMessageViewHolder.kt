/*
 * Substance-style location row. After the base binding, it loads the sender's avatar into
 * userLogo, with a user placeholder as the fallback, and tints the location icon with the brand
 * color. It adds no listeners beyond the base ones.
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

class SubstanceMyLocationMessageViewHolder(root: View,
                                            menuController: MenuController,
                                            onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {
    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    private val locationIcon = root.findViewById<ImageView>(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName,
                R.drawable.placeholder_user_image, userLogo)
        // The icon's current drawable is tinted on every bind, so a change to brandColor shows on
        // the next rebind.
        val drawable = locationIcon.drawable
        colorizeDrawable(drawable, menuController.brandColor)
    }
}
