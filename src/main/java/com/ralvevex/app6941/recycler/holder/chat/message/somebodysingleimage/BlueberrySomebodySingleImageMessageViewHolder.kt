/*
 * Sets up the image view's background from the row's background type, by calling
 * setupImageMsgBackground with false, and then runs the shared single-image bind.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleimage

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.util.setupImageMsgBackground

class BlueberrySomebodySingleImageMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // This runs before super.bind, so the background is set before the image downloads start
        // and the listeners are attached.
        setupImageMsgBackground(menuController, imageView, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
