/*
 * Defines the chat history screen's view and presenter pair. The presenter fetches conversations
 * and answers through the view's received or error callback. It also passes chat ids on for
 * registration.
 */
package com.ralvevex.app6941.fragment.chat.history

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel

interface ChatHistoryContract {
    /**
     * Any implementing view must also handle swipe-to-refresh and the drawer option hooks.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onConversationsReceived(conversations: List<ChatConversationModel>)
        /**
         * Both values are nullable, so a view must cope with an error that has no code or no
         * message.
         */
        fun onConversationsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestChatHistory()
        abstract fun registerChat(chatId: String?)
        abstract fun unregisterChat(chatId: String?)
    }
}
