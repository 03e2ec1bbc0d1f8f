/*
 * Variant of another member's file row that, after the base binding, tints the folder icon's
 * drawable with the brand color.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.somebodyfile

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.util.extension.android.colorizeDrawable

class BlueberrySomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Tinting runs on each bind, so a change to brandColor shows up once the row is rebound.
        folderIcon.drawable.colorizeDrawable(menuController.brandColor)
    }
}
