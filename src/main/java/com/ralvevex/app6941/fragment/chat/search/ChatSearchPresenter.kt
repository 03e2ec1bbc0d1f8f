/*
 * Sends chat search requests to the repository taken from the MenuController and reports the
 * results to the view. Conversation searches are debounced: each call replaces a pending Runnable
 * on a Handler bound to the creating thread's looper, and only the last one runs, after 300 ms.
 * New-user searches go to the repository at once. Both searches pass the inherited job to the
 * repository.
 */
package com.ralvevex.app6941.fragment.chat.search

import android.os.Handler
import com.ralvevex.app6941.activity.menu.MenuController
import timber.log.Timber

class ChatSearchPresenter(val view: ChatSearchContract.View, menuController: MenuController) : ChatSearchContract.Presenter() {

    private val chatRepository = menuController.chatRepository
    /**
     * The no-argument Handler uses the looper of the thread that builds the presenter, so delayed
     * searches run on that thread.
     */
    private val callHandler = Handler()

    private var currentCallRunnable: Runnable? = null

    override fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean) {
        // Cancels the still-pending search. For example, three keystrokes 100 ms apart send one
        // request, 300 ms after the last keystroke.
        currentCallRunnable?.let { callHandler.removeCallbacks(it) }
        initNewRequestRunnable(query, conversationId, count, isPagination)
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    override fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        // Unlike conversation searches, there is no delay or cancellation here, so every call
        // sends its own request.
        performSearchUsers(query, clientId, count, isPagination)
    }

    private fun initNewRequestRunnable(query: String?, conversationId: String?, count: Int, isPaging: Boolean) {
        currentCallRunnable = Runnable {
            performSearchConversation(query, conversationId, count, isPaging)
        }
    }

    private fun performSearchUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean) {
        Timber.d("performSearchUsers $isPagination")
        chatRepository.getChatSearchNewUser(query, clientId, count, job, { response ->
            view.hideLoading()
            view.onSearchNewUserSuccess(response, isPagination)
        }) { errorId: Int?, errorMsg: String? ->
            view.hideLoading()
            view.onSearchNewUserError(errorId, errorMsg)
        }
    }

    private fun performSearchConversation(query: String?, conversationId: String?, count: Int, isPaging: Boolean) {
        Timber.d("performSearchConversation $isPaging")
        // hideLoading is called only on the error path here. The success path only forwards the
        // response.
        chatRepository.getChatSearchResult(query, conversationId, count, job, { response ->
            view.onSearchConversationSuccess(response, isPaging)
        }) { errorId: Int?, errorMsg: String? ->
            view.hideLoading()
            view.onSearchConversationError(errorId, errorMsg)
        }
    }


    companion object {
        /**
         * Debounce window in milliseconds for conversation searches.
         */
        private const val DELAY_MILLIS = 300
    }
}
