/*
 * Presenter for a chat room screen that forwards view requests to the chat and file repositories
 * and hands each result back to a matching view callback. The repositories and notification
 * handler are taken from the MenuController once, at construction. Every network call is given the
 * job inherited from the base presenter. A table of unsent messages is created on first use and
 * registered through addCloseable. Failed messages can be saved to it, reloaded for a chat and
 * removed again.
 */
package com.ralvevex.app6941.fragment.chat.room

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.ChatRepository
import com.ralvevex.app6941.component.network.repository.FileRepository
import com.ralvevex.app6941.component.notification.NotificationHandler
import com.ralvevex.app6941.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app6941.model.chat.ChatSeenModel
import com.ralvevex.app6941.model.chat.ConversationId
import com.ralvevex.app6941.model.chat.ListItem
import com.ralvevex.app6941.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app6941.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app6941.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.util.getLastMessage
import com.ralvevex.app6941.util.isExistMoreThenOneMessage

class ChatRoomPresenter(
    private val view: ChatRoomContract.View,
    menuController: MenuController)
    : ChatRoomContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.getChatRepository()
    private val fileRepository: FileRepository = menuController.getFileRepository()
    private val notificationHandler: NotificationHandler = menuController.getNotificationHandler()

    /**
     * Null until one of the three retry methods first needs it. Each of them creates the table and
     * registers it once, so later calls reuse the same instance.
     */
    private var retryMessageRepository: ChatRetryMessageTableRepository? = null

    override fun registerChat(chatId: String?) {
        notificationHandler.registerChat(chatId)
    }

    override fun unregisterChat(chatId: String?) {
        notificationHandler.unregisterChat(chatId)
    }

    /**
     * The non-null assertion throws before any request is made if conversationId is null.
     * isPagination is not used here and is passed through unchanged to the view callback.
     */
    override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        chatRepository.getConversationMessages(conversationId!!, messageId, job,
            { chatMessagesResponseModel ->  view.onMessagesReceived(chatMessagesResponseModel, isPagination) },
            view::onMessagesReceivedError)
    }

    override fun requestConversationWithAdmin() {
        chatRepository.getConversationWithAdmin(job,
            { chatConversationModel -> view.onConversationWithAdminReceived(chatConversationModel) },
            view::onConversationWithAdminReceivedError)
    }

    /**
     * The error callback's two arguments are discarded. Both sending and editing report any
     * failure through the same onMessageSentError.
     */
    override fun requestSendMessage(message: ChatCreateMessage) {
        chatRepository.sendMessage(message, job,
            { chatMessage -> view.onMessageSentSuccess(chatMessage) },
            { _, _ -> view.onMessageSentError() })
    }

    override fun requestEditMessage(message: ChatMessage?) {
        chatRepository.editMessage(message!!, job,
            { chatMessage -> view.onMessageEditSuccess(chatMessage) },
            { _, _ -> view.onMessageSentError() })
    }

    /**
     * Stored under the message's own conversationId, which is the key that tryGetNotSentMessages
     * later looks up by chatId.
     */
    override fun saveRetryMessage(messageToRetry: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        retryMessageRepository!!.add(messageToRetry.conversationId, messageToRetry)
    }

    /**
     * Fire-and-forget: both the success and error callbacks are empty, so the view never learns
     * the outcome.
     */
    override fun sendIsTyping(conversationId: String?) {
        chatRepository.sendIsTyping(ConversationId(conversationId), job,
            {}, {_, _ ->})
    }

    private fun sendSeen(conversationId: String, messageId: Int) {
        chatRepository.sendSeen(ChatSeenModel(conversationId, messageId), job,
            {}, {_, _ ->})
    }

    /**
     * Delegates entirely to the base presenter's onDestroy, so its effect is whatever teardown
     * that performs, not something limited to uploads.
     */
    override fun cancelUpload() {
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        // Picks the repository upload method by server attachment type. Any type outside these
        // four throws IllegalArgumentException with no message.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
            else -> throw IllegalArgumentException()
        }
    }

    override fun tryGetNotSentMessages(chatId: String?) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        // The stored values are copied into a new ArrayList before they are handed to the view.
        val notSentList = ArrayList<ChatMessage>(retryMessageRepository!!.toValuesList(chatId))
        view.addNotSentMessages(notSentList)
    }

    override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        retryMessageRepository!!.remove(message)
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // A seen receipt is sent only when the conversation has an id and the list holds more than
        // one message. For example, if the last message has id 57, then sendSeen(conversationId,
        // 57) is called.
        if (conversationData.hasConversationId && listItems.isExistMoreThenOneMessage()) {
            val message: ChatMessage? = listItems.getLastMessage()
            if (message != null) {
                val conversationId = conversationData.conversationId
                sendSeen(conversationId!!, message.id)
            }
        }
    }

    /**
     * adapterPosition is captured in the success lambda, so the view is told which row to drop
     * once the server confirms the delete.
     */
    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        chatRepository.deleteMessage(message.id, job,
            { view.onDeleteMessageSuccess(adapterPosition) }, view::onDeleteMessageFail)
    }

    /**
     * Only the first uploaded model is reported, paired with the original attachment. An empty
     * result list triggers neither onUploadSuccess nor onUploadError. The other three upload
     * methods follow the same pattern.
     */
    private fun uploadImage(attachment: AttachmentModel) {
        fileRepository.uploadImage(attachment.fileUri, job,
            { uploadedModels -> if (uploadedModels.isNotEmpty()) view.onUploadSuccess(uploadedModels.first(), attachment)  },
            view::onUploadError)
    }

    private fun uploadVideo(attachment: AttachmentModel) {
        fileRepository.uploadVideo(attachment.fileUri, job,
            { uploadedModels -> if (uploadedModels.isNotEmpty()) view.onUploadSuccess(uploadedModels.first(), attachment) },
            view::onUploadError)
    }

    private fun uploadAudioFile(attachment: AttachmentModel) {
        fileRepository.uploadAudio(attachment.fileUri, job,
            { uploadedModels -> if (uploadedModels.isNotEmpty()) view.onUploadSuccess(uploadedModels.first(), attachment) },
            view::onUploadError)
    }

    private fun uploadFile(attachment: AttachmentModel) {
        fileRepository.uploadFile(attachment.fileUri, job,
            { uploadedModels -> if (uploadedModels.isNotEmpty()) view.onUploadSuccess(uploadedModels.first(), attachment) },
            view::onUploadError)
    }

}
