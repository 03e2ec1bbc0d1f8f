package com.ralvevex.app6941.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.getGoogleMapLink

/**
 * Blueberry variant: the bubble takes the template's colour for other members' messages and shows
 * a static map of the location above the address.
 */
class BlueberrySomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val mapIv: ImageView = root.findViewById(R.id.location_msg_map)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // After super.bind, which put the background in place.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate
                .getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadSimpleImage(model.location?.let { getGoogleMapLink(it) },
                R.drawable.image_placeholder, mapIv)
    }
}
