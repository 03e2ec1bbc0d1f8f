/*
 * Base fragment for the user's list of chat conversations, with pull-to-refresh, an empty
 * placeholder and live reordering when messages arrive over EventBus. onAttach takes the
 * MenuController and NavigationController from the host activity. onViewCreated then builds the
 * presenter and recycler, and either requests history (when a token exists) or sends the user to
 * login. The presenter reports back through onConversationsReceived or onConversationsError. While
 * resumed, the fragment calls presenter.unregisterChat for every listed conversation id; onPause
 * calls presenter.registerChat for them again, and EventBus delivery is limited to the
 * onStart–onStop window.
 */
package com.ralvevex.app6941.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.activity.menu.NavigationController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app6941.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app6941.view.chatplaceholder.BaseChatPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        val TAG = "BaseChatHistoryFragment"
    }

    /**
     * Filled in onAttach by casting the host activity, so any activity hosting this fragment must
     * implement MenuController or the cast throws.
     */
    protected lateinit var menuController: MenuController
    private lateinit var navigationController: NavigationController
    private lateinit var presenter: ChatHistoryContract.Presenter
    private lateinit var adapter: ChatHistoryAdapter

    /**
     * True only between onResume and onPause; decides whether conversations that show up later are
     * unregistered with the presenter at once.
     */
    private var isAppVisible: Boolean = false
    /**
     * Set by the first onScrolled callback and never reset here, so from then on every incoming
     * message smooth-scrolls the list back to position 0.
     */
    private var shouldAnchorFirstMessage: Boolean = false

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)
    private val startChatBtn: Button by view(R.id.start_chat)

    @get:LayoutRes
    abstract val layoutRes: Int

    /**
     * Fallback title, used in onResume when the menu configuration gives no non-empty chat title.
     */
    val title: String by lazy {
        getString(R.string.CHAT)
    }

    override fun isDrawerEnabled(): Boolean = true

    abstract fun setTitle(title: String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = activity as MenuController
        navigationController = menuController.navigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is a lateinit created here, so getPresenter or any presenter call made
        // before onViewCreated throws.
        presenter = ChatHistoryPresenter(this, menuController)
        startChatBtn.setOnClickListener { startChatWithAdmin() }

        // Must run before requestChatHistory, because the presenter callbacks and the EventBus
        // handler all use the adapter set up here.
        initRecycler()
        if (menuController.accountManager.isTokenExist()) {
            requestChatHistory()
        } else {
            navigationController.goLoginSignUp()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        adapter = ChatHistoryAdapter(menuController)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                shouldAnchorFirstMessage = true
            }
        })
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    override fun getPresenter(): BasePresenter = presenter

    private fun requestChatHistory() {
        Timber.d("requestChatHistory")
        // Hides the spinner as soon as the request starts, so a pull-to-refresh does not keep
        // spinning until the result arrives.
        refreshLayout.isRefreshing = false
        presenter.requestChatHistory()
    }

    /**
     * An empty result only shows the support container. A non-empty one goes to the adapter, and
     * if the fragment is already resumed these new ids are unregistered too, since onResume's pass
     * ran before they existed.
     */
    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")
        if (conversations.isEmpty()) {
            placeholder.showSupportContainer()
        } else {
            adapter.addAll(conversations)
            if (isAppVisible) {
                unsubscribeFromAllChatNotifications()
            }
        }
    }

    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")
        refreshLayout.isRefreshing = false
        placeholder.showSupportContainer()
        // context!! throws if the fragment is detached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage) {
            recycler.smoothScrollToPosition(0)
        }
    }

    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")
        adapter.conversations
                .forEach { presenter.unregisterChat(it.id) }
    }

    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")
        adapter.conversations
                .forEach { presenter.registerChat(it.id) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        with(adapter.conversations) {
            val conversation = withIndex().firstOrNull { it.value.id == event.chatMessage.conversationId }
            if (conversation != null) {
                conversation.apply {
                    value.lastMessage = event.chatMessage
                    // Notified before removeAt, while index still points at the item's old
                    // position.
                    adapter.notifyItemChanged(index, event)
                    removeAt(index)
                    add(0, value)
                    adapter.notifyItemMoved(index, 0)

                    scrollToFirstMessageIfNeeded()
                }
            } else {
                // Read before the insert, because afterwards the list is never empty.
                val hasBeenMessages = isNotEmpty()
                fromMessage(event.chatMessage).let {
                    add(0, it)
                    if (isAppVisible) {
                        // Keeps a new conversation consistent with the others, which were all
                        // unregistered in onResume.
                        presenter.unregisterChat(it.id)
                    }
                    if (hasBeenMessages) {
                        adapter.notifyItemInserted(0)
                    } else {
                        // Changing from an empty list to one item uses a full refresh, presumably
                        // so the empty placeholder is re-evaluated.
                        adapter.notifyDataSetChanged()
                    }
                    scrollToFirstMessageIfNeeded()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isAppVisible = true
        // Reverses the registrations made in the last onPause.
        unsubscribeFromAllChatNotifications()

        // Uses the configured chat menu title when it is non-null and non-empty, otherwise the
        // lazy fallback.
        setTitle(menuController.menuConfigStorage()
                .findNavigationItemTitleByType(NavigationItem.MenuType.CHAT)
                .takeIfNotNullNorEmpty() ?: title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isAppVisible = false
        // Registers every listed conversation again while the list is off screen.
        subscribeToAllChatNotifications()

        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart; a second register without this would throw in
        // EventBus.
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestChatHistory()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_search_user -> {
                navigationController.goChatSearch()
            }
            R.id.menu_item_chat_with_admin -> {
                startChatWithAdmin()
            }
            else -> {
                // Returning false lets other handlers process menu items this fragment does not
                // own.
                return false
            }
        }

        return true
    }

    private fun startChatWithAdmin() {
        // Reuses an existing CLIENT_TO_ADMIN conversation from the list when there is one;
        // otherwise it opens the admin chat room through a separate navigation call.
        adapter.conversations.firstOrNull { it.type == ChatConversationModel.Type.CLIENT_TO_ADMIN }?.let {
            navigationController.goExistedChatRoom(it)
        } ?: navigationController.goAdminChatRoom()
    }
}
