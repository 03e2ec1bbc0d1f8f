/*
 * Defines the two sides of the chat room's model-view-presenter pairing. Presenter takes requests
 * such as loading, sending, editing, deleting and uploading, and View receives their outcomes. By
 * name, most requests match success and error callbacks on View: requestSendMessage with
 * onMessageSentSuccess or onMessageSentError, removeMessage with onDeleteMessageSuccess or
 * onDeleteMessageFail, upload with onUploadSuccess or onUploadError. View also extends picker,
 * pull-to-refresh, adapter action and drawer callbacks, so whatever implements it must handle
 * those events too.
 */
package com.ralvevex.app6941.fragment.chat.room

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.chat.ListItem
import com.ralvevex.app6941.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app6941.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.file.UploadedFileModel
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.view.ChatBottomPicker

interface ChatRoomContract {

    /**
     * Anything implementing View must also implement every method of the four listener interfaces
     * it extends.
     */
    interface View: ChatBottomPicker.OnPickerItemsClickListener, SwipeRefreshLayout.OnRefreshListener, ChatRoomAdapter.MessagesActionCallback,
            OnDrawerOptionEnabled {

        fun onMessageSentSuccess(message: ChatMessage)

        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel)

        /**
         * errorId and errorMsg are both nullable, so a handler must cope with either one, or both,
         * being absent.
         */
        fun onUploadError(errorId: Int?, errorMsg: String?)

        fun onMessageSentError()

        /**
         * isPagination is returned with the page so the view can tell whether the result extends
         * the list or starts it.
         */
        fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean)

        fun onMessagesReceivedError(errorId: Int?, errorMsg: String?)

        fun addNotSentMessages(chatMessages: MutableList<ChatMessage>)

        /**
         * Only the adapter position is returned, so it must still point at the deleted item when
         * this callback arrives.
         */
        fun onDeleteMessageSuccess(adapterPosition: Int)

        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)

        fun onMessageEditSuccess(message: ChatMessage)

        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)

        fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?)
    }

    /**
     * Members are internal, so only code in the same module can call or override them.
     */
    abstract class Presenter: BasePresenter() {

        internal abstract fun registerChat(chatId: String?)

        /**
         * messageId is nullable, so a load with no reference message is allowed by this signature.
         */
        internal abstract fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean)

        internal abstract fun sendIsTyping(conversationId: String?)

        internal abstract fun unregisterChat(chatId: String?)

        internal abstract fun requestSendMessage(message: ChatCreateMessage)

        internal abstract fun cancelUpload()

        /**
         * Its name pairs it with addNotSentMessages on View, which takes a mutable list of unsent
         * messages.
         */
        internal abstract fun tryGetNotSentMessages(chatId: String?)

        internal abstract fun removeNotSentMessageIfNeed(message: ChatMessage)

        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)

        internal abstract fun requestEditMessage(message: ChatMessage?)

        internal abstract fun requestConversationWithAdmin()

        internal abstract fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData)

        internal abstract fun upload(attachment: AttachmentModel)

        internal abstract fun saveRetryMessage(messageToRetry: ChatMessage)
    }
}
