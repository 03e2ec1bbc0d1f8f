/*
 * Drives the chat search list through one paging cycle at a time. onViewCreated creates the
 * presenter before anything calls it, then ends with a first search(). search() resets the cursors
 * and flags and asks for the first page of conversations. Each conversation success records the
 * cursor and, on the last page, hands over to the people search. Further pages come through
 * isNeedToLoadMore and loadMoreItems. isLoading is shared by all paths so that only one request is
 * pending at a time.
 */
package com.ralvevex.app6941.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.view.Menu
import android.view.View
import android.widget.EditText

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.BasePaginationListFragment
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app6941.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.listener.SimpleTextWatcher
import com.ralvevex.app6941.util.toast.showErrorToast

import timber.log.Timber

/**
 * Chat search: the user's conversations matching the typed text come first; once they are all
 * loaded, the other people matching it follow under a delimiter row. Without text only the
 * conversations are listed. Subclasses provide the layout and the toolbar style.
 */
abstract class BaseChatSearchFragment : BasePaginationListFragment(), ChatSearchContract.View {

    companion object {
        val TAG: String = BaseChatSearchFragment::class.java.simpleName

        /**
         * Rows asked for per page, for conversations and people alike.
         */
        private const val PAGE_COUNT = 20
    }

    /**
     * This is the hosting activity cast in onAttach; a host that is not a MenuController fails
     * with a ClassCastException.
     */
    protected lateinit var menuController: MenuController
    private lateinit var presenter: ChatSearchContract.Presenter
    private lateinit var adapter: ChatSearchAdapter

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val searchEdit: EditText by view(R.id.search_et)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerView by view(R.id.recycler)

    /**
     * The text searched for; null while the field is empty.
     */
    private var query: String? = null
    // Cursors of the next pages: the last conversation and the last person received.
    private var lastConversationId: String? = null
    private var lastUserId: Int? = null
    /**
     * isUsersLast starts as true: there is no people search until there is text, so only the
     * conversations can ask for more.
     */
    private var isConversationsLast = false
    private var isUsersLast = true
    private var isLoading = false

    open fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter must exist before search() at the end of this method and before any text
        // watcher callback, since both call it.
        presenter = ChatSearchPresenter(this, menuController)

        initRecycler()
        initRefreshLayout()
        initSearchEdit()
        search()
    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(activity)
        adapter = ChatSearchAdapter(menuController, this)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        recycler.addOnScrollListener(getRecyclerListener(layoutManager, this))
    }

    private fun initRefreshLayout() {
        // The refresh spinner takes the brand colour.
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initSearchEdit() {
        // A restored view keeps its text, so the first search uses it.
        query = searchEdit.text.toString().trim().takeIf { it.isNotEmpty() }
        searchEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Trimming and mapping blank text to null makes "" and "  " mean the same empty
                // query. An edit that only adds or removes outer spaces, such as "abc" to "abc ",
                // starts no new search.
                val newQuery = s.toString().trim().takeIf { it.isNotEmpty() }
                if (newQuery != query) {
                    query = newQuery
                    search()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(R.string.MENU_SEARCH_USER))
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.isRefreshing = false
        activity.hideKeyboard()
    }

    override fun getPresenter(): BasePresenter = presenter

    /**
     * Starts over from the first page of conversations for the current text. People are searched
     * only for a non-empty text.
     */
    private fun search() {
        Timber.d("search <$query>")
        isLoading = true
        lastConversationId = null
        lastUserId = null
        isConversationsLast = false
        // Without text, the people are counted as finished from the start, so more can be loaded
        // only while conversations remain.
        isUsersLast = query == null
        // The null cursor asks for the first page, and false marks it as not pagination, so the
        // adapter replaces the list instead of appending.
        presenter.searchConversations(query, null, PAGE_COUNT, false)
    }

    /**
     * The first page of people. It is appended after the conversations when there are any, and
     * replaces the list otherwise.
     */
    private fun searchNewUsers() {
        val text = query
        // With no text, no people request follows, so the loading cycle that search() or
        // loadMoreItems opened ends here.
        if (text == null) {
            isUsersLast = true
            isLoading = false
            return
        }
        isUsersLast = false
        // The flag is true when rows are already listed, so the people arrive as pagination and go
        // after the conversations. When zero conversations matched, itemCount is 0 and the people
        // replace the list with no delimiter.
        presenter.searchNewUsers(text, null, PAGE_COUNT, adapter.itemCount > 0)
    }

    /**
     * For example, with every conversation loaded and no text, isUsersLast is true, so this
     * returns false and scrolling fetches nothing.
     */
    override fun isNeedToLoadMore(): Boolean = !isLoading && (!isConversationsLast || !isUsersLast)

    override fun loadMoreItems() {
        isLoading = true
        val text = query
        // Conversations are always paged to their end before any page of people is requested.
        if (!isConversationsLast) {
            presenter.searchConversations(text, lastConversationId, PAGE_COUNT, true)
        } else if (text != null) {
            presenter.searchNewUsers(text, lastUserId, PAGE_COUNT, true)
        }
    }

    override fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchConversationSuccess, isPagination $isPagination")
        refreshLayout.isRefreshing = false
        hideLoading()
        val conversations = chatSearchModel.data
        if (isPagination) {
            adapter.addConversationPaginationList(conversations)
        } else {
            adapter.addChatConversationList(conversations)
        }
        // The cursor only moves on a non-empty page; an empty page keeps the previous cursor.
        conversations.lastOrNull()?.let { lastConversationId = it.id }
        isConversationsLast = chatSearchModel.isLast
        // People follow only once every conversation is listed.
        if (isConversationsLast) {
            searchNewUsers()
        } else {
            // isLoading stays true on the last page because searchNewUsers continues the same
            // cycle; it clears the flag itself when there is no text.
            isLoading = false
        }
    }

    /**
     * Clearing isLoading lets the next scroll retry from the same cursor.
     */
    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        Timber.e("onSearchConversationError")
        refreshLayout.isRefreshing = false
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchNewUserSuccess, isPagination $isPagination")
        refreshLayout.isRefreshing = false
        isLoading = false
        val users = newUserConversationModel.data
        if (isPagination) {
            // The delimiter goes above the first people found after the conversations.
            if (lastUserId == null && users.isNotEmpty()) {
                adapter.addDelimeter()
            }
            adapter.addUserPaginationList(users)
        } else {
            adapter.addUserConversationList(users)
        }
        users.lastOrNull()?.let { lastUserId = it.id }
        // With isUsersLast true and the conversations finished, isNeedToLoadMore returns false
        // from now on.
        isUsersLast = newUserConversationModel.isLast
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        Timber.e("onSearchNewUserError")
        refreshLayout.isRefreshing = false
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Pull to refresh restarts from the first page for the current text, exactly like a new query.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        search()
    }

    override fun onCreateConversationClicked(chatConversation: NewUserConversationModel) {
        activity.hideKeyboard()
        menuController.navigationController.goInitialChatRoom(chatConversation)
    }

    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        activity.hideKeyboard()
        menuController.navigationController.goExistedChatRoom(chatConversation)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // The activity's menu group stays hidden while this screen is shown.
        menu?.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun isDrawerEnabled() = false
}
