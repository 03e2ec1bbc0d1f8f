/*
 * Shared base for the current user's single-file messages. bind styles the container and shows the
 * first attachment's display name. It then has ChatMessageStatusHelper fill the date and retry
 * views in the brand colour, and finally calls setListeners, which subclasses extend after calling
 * super. Tapping the container downloads the first attachment, and the retry button hands the
 * message to the adapter's callback.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.myfile

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app6941.util.downloadUrl
import com.ralvevex.app6941.util.fileUrl
import com.ralvevex.app6941.util.setupMessageBackground

abstract class BaseMySingleFileMessageViewHolder(root: View,
                                                 protected val menuController: MenuController,
                                                 protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {
    protected val messageView = root.findViewById<View>(R.id.message_container)
    protected val fileNameView = root.findViewById(R.id.file_name) as TextView
    protected val messageDate = root.findViewById(R.id.message_date) as TextView
    protected val retryButton = root.findViewById(R.id.retry_button) as ImageView

    @CallSuper open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        // With no attachment the safe call yields null, so setText receives null and the label
        // shows no text.
        fileNameView.setText(model.getFirstAttachment()?.getDisplayName())
        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.getBrandColor())
        // This call comes last and is overridable, so a subclass's setListeners runs inside this
        // super.bind call, before the rest of the subclass's own bind body.
        setListeners(model)
    }

    @CallSuper protected open fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            val attachment = model.getFirstAttachment()
            val fileName = attachment?.getDisplayName()
            // Without an attachment or a server file name, the click does nothing. The display
            // name may still be null when it is passed to downloadUrl.
            val serverFileName = attachment?.getFileName() ?: return@setOnClickListener
            downloadUrl(menuController, fileName, fileUrl(serverFileName))
        }
        retryButton.setOnClickListener { v ->
            onMessageItemClicked.onRetryClicked(model)
        }
    }
}
