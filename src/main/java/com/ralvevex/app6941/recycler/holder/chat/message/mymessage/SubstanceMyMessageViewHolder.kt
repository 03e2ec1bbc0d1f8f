/*
 * Substance-style text row with tap-to-select. Taps on the bubble or on the row go to
 * selectMessage. selectMessage decides between selecting and clearing from the edit button's
 * visibility, which bind sets from isSelected. The edit button hides itself and reports the
 * message and its position for editing.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.util.extension.android.isVisible
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(root: View,
                                    menuController: MenuController,
                                    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {
    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)
    private val editMessageButton = root.findViewById<SubstanceMenuView>(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName,
                R.drawable.placeholder_user_image, userLogo)

        // Visibility follows isSelected on every bind, so a recycled row shows the button only for
        // the selected message.
        editMessageButton.setVisible(isSelected)
        editMessageButton.setText(R.string.EDIT)
        editMessageButton.setIcon(R.drawable.ic_edit_substance)

    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        messageTextView.setOnClickListener { selectMessage() }
        root.setOnClickListener { selectMessage() }
        editMessageButton.setOnClickListener {
            // Hiding the button at once makes the next tap select again rather than clear.
            editMessageButton.setVisible(false)
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

    // -1 clears the selection when this message is already selected
    private fun selectMessage() {
        // At position 5, a hidden button sends 5. Once a bind with isSelected true shows the
        // button, the next tap sends -1.
        val position = if (editMessageButton.isVisible) -1 else adapterPosition
        onMessageItemClicked.selectMessage(position)
    }
}
