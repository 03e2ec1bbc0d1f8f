/*
 * Shows a single-video message sent by the current user in a chat list row and wires its taps.
 * bind first picks the flipper's play or uploading state, then loads or clears the thumbnail, lets
 * ChatMessageStatusHelper fill the date and retry views, and finally calls setListeners.
 * Subclasses override bind and setListeners and must call super, as @CallSuper requires.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mysinglevideo

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageImageView: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    private val retryButton: ImageView = root.findViewById(R.id.retry_button)
    private val loadingViewFlipper: ViewFlipper = root.findViewById(R.id.loading_view_flipper)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // Child indices must match the order of the flipper's children in the layout: 0 shows play
        // and 1 shows loading, so isUploading = true displays child 1.
        loadingViewFlipper.displayedChild = if (isUploading) LOADING_CHILD else PLAY_CHILD

        // A thumbnail is fetched only when attachmentModel is null and attachments is set; any
        // other case clears the image, so a reused holder keeps no thumbnail from an earlier
        // message.
        if (model.attachmentModel == null && model.attachments != null) {
            menuController.imageDownloader.downloadArtyGeekImage(model.getFirstAttachment()?.thumbnail, R.drawable.image_placeholder, messageImageView)
        } else {
            messageImageView.setImageDrawable(null)
        }

        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)
        // Listeners are set again on every bind so their lambdas capture this model rather than
        // one from an earlier use of the holder.
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageImageView.setOnClickListener {
            menuController.navigationController.goVideoFullScreen(messageImageView, model.getFirstAttachment()?.thumbnail, model.getFirstAttachment()?.fileName)
        }

        retryButton.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }

    companion object {
        private const val PLAY_CHILD: Int = 0
        private const val LOADING_CHILD: Int = 1
    }
}
