/*
 * Renders a chat message sent by someone else. bind styles the bubble through
 * setupMessageBackground, then tints it with the template's somebody-message colour. It loads the
 * sender's avatar into userLogo with a placeholder, fills in the body and the time, and finally
 * attaches the avatar click listener. All styling, image loading and navigation go through the
 * shared MenuController.
 */
package com.ralvevex.app6941.recycler.holder.chat.message

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.MemberType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.util.getDefaultTime
import com.ralvevex.app6941.util.setupMessageBackground
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.isVisible
import com.ralvevex.app6941.util.extension.android.setVisible

class SomebodyMessageViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    private val userLogo = root.findViewById(R.id.user_logo) as ImageView
    private val messageTextView = root.findViewById(R.id.message) as TextView
    private val messageContainer = root.findViewById<View>(R.id.message_container)
    private val userPhotoCardView = root.findViewById(R.id.user_photo_card_view) as CardView
    private val messageDate = root.findViewById(R.id.message_date) as TextView

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, userPhotoCardView, false)
        // The drawable is read after setupMessageBackground, so the tint goes onto whatever
        // background that call left on the container.
        val background = messageContainer.background
        colorizeDrawable(background, menuController.getMainTemplate().getChatRoomSomebodyMessageBackgroundColor(menuController))

        menuController.getImageDownloader().downloadArtyGeekImage(model.getOwner().getImageName(),
                R.drawable.placeholder_user_image, userLogo)
        val body = model.getBody()
        // A null or empty body hides the text view and leaves its text untouched, so a recycled
        // holder keeps stale text only while that text is hidden.
        messageTextView.setVisible(!body.isNullOrEmpty())
        if (messageTextView.isVisible()) {
            messageTextView.setText(body)
        }
        messageDate.setText(getDefaultTime(model.getCreatedOn()))
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // The listener is replaced on every bind, so it always refers to the message bound last.
        // Only senders of type CLIENT open a profile; taps on other senders do nothing.
        userLogo.setOnClickListener {
            val sender = model.getOwner()
            if (sender.getMemberType() === MemberType.CLIENT) {
                menuController.getNavigationController().goProfile(sender.getId())
            }
        }
    }
}
