package com.ralvevex.app6941.recycler.holder.chat

import android.graphics.Color
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.chat.MessageType
import com.ralvevex.app6941.model.chat.chatmember.fullName
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.getDefaultDate
import com.ralvevex.app6941.util.getDefaultTime
import com.ralvevex.app6941.view.NotificationBadgeView

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

/**
 * A conversation row, shared by the chat history and the chat search: the other member's avatar
 * and name (the support title for conversations with the business), the last message with its
 * time and the number of unread messages.
 */
abstract class BaseConversationViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val userName: TextView = root.findViewById(R.id.user_name)
    private val lastMessage: TextView = root.findViewById(R.id.last_message)
    private val messageDate: TextView = root.findViewById(R.id.message_date)
    private val unreadBadge: NotificationBadgeView = root.findViewById(R.id.unread_badge)

    protected var conversation: ChatConversationModel? = null
        private set

    @CallSuper
    open fun bind(model: ChatConversationModel) {
        conversation = model
        val member = model.members.firstOrNull()
        val memberName = member?.fullName
        // Only client-to-client conversations are titled with the other member; the others are
        // conversations with the business.
        userName.text = if (model.type == ChatConversationModel.Type.CLIENT_TO_CLIENT && !memberName.isNullOrBlank())
            memberName
        else
            itemView.context.getString(R.string.SUPPORT)
        menuController.imageDownloader.downloadArtyGeekImage(member?.imageName,
                R.drawable.placeholder_user_image, userLogo)
        showLastMessage(model.lastMessage)
        showUnreadCount(model.amountOfNewMessages)
        itemView.setOnClickListener { onConversationClicked(model) }
    }

    protected abstract fun onConversationClicked(model: ChatConversationModel)

    protected fun showLastMessage(message: ChatMessage?) {
        lastMessage.text = message?.let { messagePreview(it) }
        messageDate.text = message?.let { messageTime(it.createdOn) }
    }

    protected fun showUnreadCount(count: Int) {
        unreadBadge.setVisible(count > 0)
        if (count > 0) {
            unreadBadge.setNotificationCount(count)
            unreadBadge.setBadgeColor(menuController.brandColor)
            unreadBadge.setTextColor(Color.WHITE)
        }
    }

    /**
     * The text of the message, or for a message without text what it carries.
     */
    private fun messagePreview(message: ChatMessage): String? {
        val body = message.body
        if (!body.isNullOrEmpty()) {
            return body
        }
        if (message.messageType == MessageType.LOCATION) {
            return itemView.context.getString(R.string.CHAT_MESSAGE_LOCATION)
        }
        val textRes = when (message.getFirstAttachment()?.type) {
            ServerAttachmentType.IMAGE -> R.string.CHAT_MESSAGE_PHOTO
            ServerAttachmentType.VIDEO -> R.string.CHAT_MESSAGE_VIDEO
            ServerAttachmentType.AUDIO -> R.string.CHAT_MESSAGE_VOICE
            ServerAttachmentType.FILE -> R.string.CHAT_MESSAGE_FILE
            else -> return body
        }
        return itemView.context.getString(textRes)
    }

    /**
     * The time for a message of today, the date for an older one.
     */
    private fun messageTime(createdOn: Long): String {
        val date = LocalDateTime(createdOn)
        return if (date.toLocalDate() == LocalDate.now()) getDefaultTime(createdOn) else getDefaultDate(date)
    }
}
