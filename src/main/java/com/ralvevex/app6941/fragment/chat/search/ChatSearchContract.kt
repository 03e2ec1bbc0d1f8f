/*
 * Defines the contract between the chat search screen and its presenter, covering two separate
 * searches: existing conversations and new users. Each search has its own success and error
 * callback on the view. The presenter's isPagination argument comes back unchanged in the matching
 * success callback, so the view can tell an appended page from a fresh result list.
 */
package com.ralvevex.app6941.fragment.chat.search

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.BasePaginationListView
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app6941.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {

    interface View : BasePaginationListView, OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, ChatSearchAdapter.OnSendMessageClickListener {
        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean)
        fun onSearchConversationError(errorId: Int?, errorMsg: String?)

        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean)
        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * Conversation searches take a nullable query and conversation id, while user searches
         * require a non-null query and take a nullable client id.
         */
        abstract fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean)
        abstract fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean)
    }
}
