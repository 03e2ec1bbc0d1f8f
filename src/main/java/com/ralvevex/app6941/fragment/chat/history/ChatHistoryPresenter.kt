/*
 * Presenter for chat history. It loads conversations through the chat repository and forwards chat
 * registration to the notification handler. Both collaborators come from the menu controller once,
 * at construction.
 */
package com.ralvevex.app6941.fragment.chat.history

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.ChatRepository
import com.ralvevex.app6941.component.notification.NotificationHandler

class ChatHistoryPresenter(private val view: ChatHistoryContract.View, menuController: MenuController) : ChatHistoryContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    override fun requestChatHistory() {
        // The inherited job goes along with the request. The results and any error code or body
        // are handed to the view unchanged.
        chatRepository.getConversations(job, { conversations ->
            view.onConversationsReceived(conversations)
        }, { errorCode: Int?, errorBody: String? ->
            view.onConversationsError(errorCode, errorBody)
        })
    }

    override fun registerChat(chatId: String?) {
        // A null chatId is passed through without a check.
        notificationHandler.registerChat(chatId)
    }

    override fun unregisterChat(chatId: String?) {
        notificationHandler.unregisterChat(chatId)
    }
}
