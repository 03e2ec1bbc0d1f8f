/*
 * Shows the user's own feed posts as a paged list with pull-to-refresh. The host context supplies
 * templates and navigation as a MenuController. onViewCreated builds a MyFeedListPresenter and
 * asks it for the first page, and the presenter answers through the View callbacks, which clear
 * the loading flags and fill the adapter. A bottom scroll asks for the next page only while
 * isNeedToLoadMore holds. Like, share, delete, edit and message actions arrive as EventBus events
 * on the main thread and go to the presenter or the navigation controller.
 */
package com.ralvevex.app6941.fragment.history.myfeedlist

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.BasePaginationListFragment
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.account.usermodel.fromUserProfile
import com.ralvevex.app6941.model.account.userprofilemodel.hasConversation
import com.ralvevex.app6941.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app6941.model.eventbus.profile.SendUserMessageEvent
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app6941.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app6941.recycler.adapter.feed.ProfileFeedAdapter
import com.ralvevex.app6941.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app6941.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.view.destroy
import com.ralvevex.app6941.util.toast.showErrorToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyFeedListFragment : BasePaginationListFragment(), MyFeedListContract.View {

    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refreshLayout)
    private val recycler by view<RecyclerView>(R.id.recycler)

    /**
     * Set in onAttach by casting the context, so the host must implement MenuController or the
     * cast throws ClassCastException.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyFeedListContract.Presenter
    private lateinit var feedAdapter: BaseFeedAdapter
    /**
     * Both flags gate paging: isLast comes from each successful response, and isLoading is set by
     * getFeedPaginationInfo and cleared when a response or a shown error comes back.
     */
    private var isLast = false
    private var isLoading = false

    companion object {
        fun newInstance(): MyFeedListFragment = MyFeedListFragment()
    }

    /**
     * Reads menuController, so it works only after onAttach has run.
     */
    override fun getLayoutResId(): Int = menuController.mainTemplate.getMyFeedListFragmentLayoutId()

    override fun getPresenter(): MyFeedListContract.Presenter = presenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so the @Subscribe handlers below run only while
        // this view exists.
        EventBus.getDefault().register(this)

        initRefreshLayout()
        initRecyclerView()

        // Created after the views are set up, because the presenter's callbacks touch
        // refreshLayout, recycler and feedAdapter.
        presenter = MyFeedListPresenter(this, menuController)
        presenter.requestUserFeedList(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        // A pull reloads from the first page, passing isPagination false.
        setOnRefreshListener { getFeedPaginationInfo(false) }
    }

    private fun initRecyclerView() = recycler.apply {
        setHasFixedSize(true)
        addItemDecoration(menuController.mainTemplate.createMyFeedListItemDecoration(context))

        val linearLayoutManager = LinearLayoutManager(context)
        layoutManager = linearLayoutManager
        feedAdapter = ProfileFeedAdapter(context, menuController)
        adapter = feedAdapter

        // On scroll, the visible item window from the layout manager is passed to the adapter.
        addOnScrollListener(ItemWindowChangedOnScrollListener(linearLayoutManager) { feedAdapter.notifyItemWindowChanged(it) })

        // This fragment is the paging callback: it supplies isNeedToLoadMore and loadMoreItems.
        addOnScrollListener(RecyclerBottomScrolledListener(linearLayoutManager, this@MyFeedListFragment))
    }

    /**
     * For example, with isLast false and isLoading true this returns false, so scrolling to the
     * bottom again during a request asks for nothing.
     */
    override fun isNeedToLoadMore(): Boolean = !isLast && !isLoading

    override fun loadMoreItems() {
        getFeedPaginationInfo(true)
    }

    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestUserFeedList(isPagination)
        // The spinner and isLoading are set right after the request is sent.
        // onFeedPaginationInfoResponseSuccess clears both.
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
        presenter.onPause()
        feedAdapter.pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // The adapter (and its player) is made in onViewCreated.
        feedAdapter.releasePlayer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived")
        val feed = event.feed
        // The adapter is handed to the presenter along with the feed that was liked.
        presenter.requestToggleLike(feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived")
        // The presenter's delete request runs only from the dialog's confirm callback. A
        // successful delete comes back through onFeedDeleted.
        context!!.showDeleteFeedConfirmationDialog(menuController) { presenter.requestFeedDelete(event.feed) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived")
        menuController.navigationController.goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendUserMessageReceived(event: SendUserMessageEvent) {
        Timber.d("onSendUserMessageReceived")
        val profileModel = event.userProfile
        val navigationController = menuController.navigationController
        // Opens the existing conversation if the profile has one. Otherwise it opens a new chat
        // room with a user model built from the profile.
        if (profileModel.hasConversation()) {
            navigationController.goExistedChatRoom(profileModel.conversation)
        } else {
            navigationController.goInitialChatRoom(profileModel.fromUserProfile())
        }
    }

    override fun onFeedDeleted(feed: FeedModel) {
        Timber.d("onFeedDeleted $feed")
        // Other subscribers get FeedDeletedEvent before the item is removed from this list's
        // adapter.
        EventBus.getDefault().post(FeedDeletedEvent())
        feedAdapter.deleteFeed(feed)
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorMessage")
        // The flags are reset only when the spinner is showing. The toast is shown in every case.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
            isLoading = false
        }
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.d("onFeedPaginationInfoResponseSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Copied on every success, so a refresh that returns a last page also stops further
        // bottom-scroll loading.
        isLast = modelList.isLast
        val feedList = modelList.data

        // Null or empty data leaves the adapter unchanged; only a first page hides the list.
        if (feedList != null && feedList.isNotEmpty()) {
            recycler.setVisible(true)
            // isPagination is passed on so the adapter can tell a next page from a fresh first
            // page.
            feedAdapter.updateFeeds(feedList, isPagination)
        } else {
            // For example, an empty next page keeps the rows already shown, while an empty first
            // page hides the recycler.
            if (!isPagination) recycler.setVisible(false)
        }
    }
}
