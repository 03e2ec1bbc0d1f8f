/*
 * Binds an outgoing location message into a recycled chat row. It styles the container background,
 * shows the address, sets the send status and retry button, and then attaches click listeners.
 * Subclasses override bind and setListeners and must call super. Because the base bind calls
 * setListeners last, a subclass's setListeners override runs inside super.bind, before the rest of
 * the subclass bind. A tap on the container posts the location's coordinates on the default
 * EventBus, and retry goes to the adapter callback.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mylocation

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
import com.ralvevex.app6941.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

abstract class BaseMyLocationMessageViewHolder(
        root: View,
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {
    protected val messageContainer = root.findViewById<View>(R.id.location_message_container)
    protected val addressTv = root.findViewById<TextView>(R.id.address_tv)
    protected val messageDate = root.findViewById<TextView>(R.id.message_date)
    protected val retryButton = root.findViewById<ImageView>(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)
        // A null location clears addressTv, so this recycled holder does not keep the text it
        // showed last.
        addressTv.text = model.location?.address
        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)
        // Listeners are set on every bind so they capture this model, and setOnClickListener
        // replaces the ones left from the row's previous message.
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(chatMessage: ChatMessage) {
        messageContainer.setOnClickListener {
            // If there is no location or no coordinates, nothing is posted.
            chatMessage.location?.coordinates?.also { EventBus.getDefault().post(it) }
        }
        retryButton.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
