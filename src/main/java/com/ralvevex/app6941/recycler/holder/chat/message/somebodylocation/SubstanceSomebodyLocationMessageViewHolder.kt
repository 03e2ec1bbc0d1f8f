package com.ralvevex.app6941.recycler.holder.chat.message.somebodylocation

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.util.extension.android.colorizeDrawable

/**
 * Substance variant: the bubble takes the template's colour for other members' messages, with a
 * pin icon before the address.
 */
class SubstanceSomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val locationIcon: ImageView = root.findViewById(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        messageContainer.background.colorizeDrawable(menuController.mainTemplate
                .getChatRoomSomebodyMessageBackgroundColor(menuController))
        // The bubble is in the brand colour, so the pin is drawn white on it.
        locationIcon.drawable.colorizeDrawable(Color.WHITE)
    }
}
