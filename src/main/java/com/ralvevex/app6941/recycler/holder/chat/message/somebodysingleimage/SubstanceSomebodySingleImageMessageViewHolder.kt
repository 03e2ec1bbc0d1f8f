/*
 * Tints the background drawable of the container around the image with the template's color for
 * other members' messages, after the shared single-image bind.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleImageMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    private val containerImageMessage: View

    init {
        // The container is looked up once when the holder is built, and every bind tints it again.
        containerImageMessage = root.findViewById(R.id.container_image_message)
    }

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // This runs after super.bind, so the tint is the last step, and the color is read from
        // mainTemplate on each bind.
        containerImageMessage.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
