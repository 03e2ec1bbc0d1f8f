/*
 * Variant of another member's file row that, after the base binding, tints the message container's
 * background with the template's color for other members' messages, read through menuController.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.somebodyfile

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Must follow super.bind, because the base call hands messageContainer to
        // setupMessageBackground before this tint reads its background.
        messageContainer.background.colorizeDrawable(menuController.mainTemplate
                .getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
