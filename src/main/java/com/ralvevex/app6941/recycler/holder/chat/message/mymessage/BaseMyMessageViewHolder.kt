/*
 * Binds an outgoing text message. It styles the text bubble background, shows or hides the body,
 * sets the send status and retry button, and then attaches listeners. isSelected is unused here
 * and is passed on only for subclasses. The two !! lookups make construction throw if the layout
 * lacks message_text or message_status, while retryButton is looked up without a check.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mymessage

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app6941.util.extension.android.isVisible
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.setupMessageBackground

abstract class BaseMyMessageViewHolder(val root: View,
                                       val menuController: MenuController,
                                       val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {
    protected val messageTextView = root.findViewById<TextView>(R.id.message_text)!!
    protected val messageDate = root.findViewById<TextView>(R.id.message_status)!!
    private val retryButton = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        setupMessageBackground(menuController, backgroundType, messageTextView, true)
        // A null or empty body hides the bubble and leaves its text untouched. For example, body
        // "hi" shows the bubble and sets the text, and body "" hides it.
        messageTextView.setVisible(!model.body.isNullOrEmpty())
        if (messageTextView.isVisible) {
            messageTextView.text = model.body
        }
        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)
        // Listeners are attached last, so the retry click carries this bind's message rather than
        // one from a previous use of the row.
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryButton.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
