package com.ralvevex.app6941.recycler.holder.chat

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel

/**
 * A conversation in the chat history; a tap opens its chat room.
 */
class ChatHistoryViewHolder(root: View, menuController: MenuController) : BaseConversationViewHolder(root, menuController) {

    override fun onConversationClicked(model: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(model)
    }

    /**
     * A message that arrived while the list is shown: it becomes the last message, and a message
     * of another member adds one to the unread count of the bound conversation.
     */
    fun receiveNewMessage(chatMessage: ChatMessage) {
        showLastMessage(chatMessage)
        conversation?.let {
            if (!chatMessage.isOwn) {
                it.amountOfNewMessages++
            }
            showUnreadCount(it.amountOfNewMessages)
        }
    }
}
