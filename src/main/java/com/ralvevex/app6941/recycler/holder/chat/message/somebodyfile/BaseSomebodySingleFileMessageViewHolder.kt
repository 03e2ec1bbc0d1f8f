/*
 * Shows a single-file message from another chat member, with its background, sender avatar, file
 * display name and creation time. bind fills these views and then calls setListeners. A tap on the
 * message container starts a download of the first attachment, and a tap on the avatar opens the
 * sender's profile. Subclasses extend both methods and must call super.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.somebodyfile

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
import com.ralvevex.app6941.util.downloadUrl
import com.ralvevex.app6941.util.fileUrl
import com.ralvevex.app6941.util.getDefaultTime
import com.ralvevex.app6941.util.setupMessageBackground

abstract class BaseSomebodySingleFileMessageViewHolder(root: View,
                                                       protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val folderIcon: ImageView = root.findViewById(R.id.folder_icon)
    private val fileNameView: TextView = root.findViewById(R.id.file_name)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image, userLogo)
        // If getFirstAttachment returns null, the text is set to null, which a TextView shows as
        // empty.
        fileNameView.text = model.getFirstAttachment()?.displayName
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    @CallSuper
    protected open fun setListeners(model: ChatMessage) {
        messageContainer.setOnClickListener {
            val attachment = model.getFirstAttachment()
            // Without a fileName there is no URL to build, so the tap does nothing.
            val fileName = attachment?.fileName ?: return@setOnClickListener
            menuController.downloadUrl(attachment?.displayName, fileUrl(fileName))
        }
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only members of type CLIENT open a profile; a tap on any other member's avatar is
            // ignored.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
