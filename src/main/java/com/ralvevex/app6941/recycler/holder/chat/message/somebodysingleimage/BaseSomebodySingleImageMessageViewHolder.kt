/*
 * Binds a chat row for another member's message that carries one image. The sender's avatar and
 * the first attachment's file are loaded through the menu controller's image downloader, and the
 * creation time goes into the date label. Taps on the avatar or the image are sent to the
 * navigation controller. Subclasses add styling around this shared bind and must call it.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleimage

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

abstract class BaseSomebodySingleImageMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView
    protected val imageView: SelectableRoundedImageView
    protected val messageDate: TextView

    init {
        // Each lookup is cast to a non-null type, so a layout missing one of these ids fails as
        // soon as the holder is built.
        userLogo = root.findViewById(R.id.user_logo) as ImageView
        imageView = root.findViewById(R.id.image_message) as SelectableRoundedImageView
        messageDate = root.findViewById(R.id.message_date) as TextView
    }

    /**
     * Overriding subclasses must call this, or the row keeps the images, date and click handlers
     * of whatever it showed before.
     */
    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader
                .downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
        menuController.imageDownloader
                .downloadArtyGeekImage(model.getFirstAttachment()?.fileName, R.drawable.image_placeholder, imageView)
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    /**
     * The listeners are replaced on every bind, so a recycled holder acts on the current message
     * instead of an earlier one.
     */
    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener({
            // Only client owners open a profile; a tap on any other member type does nothing.
            if (model.owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(model.owner.id)
            }
        })
        imageView.setOnClickListener({
            menuController.navigationController.goImageFullScreen(imageView, model.getFirstAttachment()?.fileName)
        })
    }
}
