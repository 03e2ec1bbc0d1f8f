/*
 * Binds an image message sent by the current user and serves as the base for the themed
 * subclasses. `bind` shows the loader while uploading, then shows the local file if one exists,
 * otherwise downloads the first server attachment. It then sets the status and calls
 * `setListeners`, which opens the full-screen view on tap and wires retry. `messageBackgroundType`
 * is applied by subclasses, which call `super.bind` first.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mysingleimage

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
import com.ralvevex.app6941.util.extension.android.setVisible
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageImageView: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    protected val retryButton: ImageView = root.findViewById(R.id.retry_button)
    protected val loadingView: View = root.findViewById(R.id.image_loader_placeholder)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // Visibility is set on every `bind` from `isUploading`, so a recycled row does not keep
        // the previous message's loader.
        loadingView.setVisible(isUploading)
        // A local attachment is shown directly; otherwise the server image is downloaded
        model.attachmentModel?.let {
            messageImageView.setImageURI(it.fileUri)
            // Returning the non-null model makes the elvis skip the download; for example, a
            // message with a local `fileUri` shows that URI and fetches nothing.
            it
        } ?:
            model.getFirstAttachment()?.let {
                menuController.imageDownloader.downloadArtyGeekImage(it.fileName, R.drawable.image_placeholder,
                        messageImageView)
            }
        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageImageView.setOnClickListener {
            // The file name is looked up at click time and may be null when the message has no
            // server attachment yet.
            menuController.navigationController.goImageFullScreen(messageImageView,
                    model.getFirstAttachment()?.fileName)
        }
        // The retry callback receives the model captured at bind time.
        retryButton.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}
