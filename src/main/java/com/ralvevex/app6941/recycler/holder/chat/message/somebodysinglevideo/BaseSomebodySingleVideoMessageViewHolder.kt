/*
 * Binds a chat row for another member's message that carries one video, shown as a still preview.
 * The sender's avatar and the first attachment's thumbnail are loaded through the menu
 * controller's image downloader, and the creation time goes into the date label. A tap on the
 * avatar opens the profile, and a tap on the preview opens full-screen video. Subclasses wrap this
 * shared bind and must call it.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.somebodysinglevideo

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.MemberType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app6941.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleVideoMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView
    protected val videoContainer: View
    protected val imageMessage: SelectableRoundedImageView
    protected val messageDate: TextView

    init {
        userLogo = root.findViewById(R.id.user_logo) as ImageView
        // In these holders only the Substance subclass reads preview_placeholder, to tint its
        // background.
        videoContainer = root.findViewById(R.id.preview_placeholder)
        imageMessage = root.findViewById(R.id.image_message) as SelectableRoundedImageView
        messageDate = root.findViewById(R.id.message_date) as TextView
    }

    /**
     * Overriding subclasses must call this, or a recycled row keeps stale images, date and
     * listeners.
     */
    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
        // The preview shows the attachment's thumbnail, not its video file; if the message has no
        // attachment, null is passed.
        imageDownloader.downloadArtyGeekImage(model.getFirstAttachment()?.thumbnail, R.drawable.image_placeholder, imageMessage)
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    /**
     * The listeners are attached again on each bind, so they capture the current model.
     */
    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener({
            if (model.owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(model.owner.id)
            }
        })
        imageMessage.setOnClickListener({
            // The attachment is read at tap time, and both its thumbnail and file name go to the
            // full-screen screen, each null if there is none.
            val attachment = model.getFirstAttachment()
            menuController.navigationController.goVideoFullScreen(imageMessage, attachment?.thumbnail, attachment?.fileName)
        })
    }
}
