/*
 * Tints the background of the preview_placeholder container with the template's color for other
 * members' messages, after the shared single-video bind.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(root: View, menuController: MenuController) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // This runs after super.bind, so the tint is the last step, and the color is read from
        // mainTemplate on every bind.
        videoContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
