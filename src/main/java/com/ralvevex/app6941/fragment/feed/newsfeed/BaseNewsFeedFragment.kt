/*
 * Drives a paged news feed screen. A RecyclerView with a FeedAdapter, a swipe refresh layout and
 * an empty placeholder feed user actions and EventBus events into BaseNewsFeedPresenter. The
 * presenter answers through the View callbacks, which update the adapter and the isLoading and
 * isLast flags that gate more paging. The host context must implement MenuController, which
 * onAttach casts. The adapter is built in onCreate before onViewCreated uses it. EventBus delivery
 * runs from onViewCreated to onDestroyView, and subclasses supply the menu resource, item
 * decoration and toolbar title display.
 */
package com.ralvevex.app6941.fragment.feed.newsfeed

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.db.model.feed.RCommentCounterModel
import com.ralvevex.app6941.db.model.feed.REditOwnerModel
import com.ralvevex.app6941.fragment.BasePaginationListFragment
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app6941.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app6941.model.feed.EditFeedModel
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.recycler.adapter.feed.BaseFeedAdapter
import com.ralvevex.app6941.recycler.adapter.feed.FeedAdapter
import com.ralvevex.app6941.recycler.util.ItemWindowChangedOnScrollListener
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.builder.showDeleteFeedConfirmationDialog
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.PlaceholderView
import com.ralvevex.app6941.view.RecyclerViewWithEmptyPlaceholder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseNewsFeedFragment : BasePaginationListFragment(), BaseNewsFeedContract.View {

    /**
     * Assigned in onViewCreated, so getPresenter or any callback reached before the view exists
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: BaseNewsFeedContract.Presenter

    /**
     * Built once in onCreate and kept while the view is torn down and rebuilt, which lets
     * loadFeedList skip a first-page request when items are still held.
     */
    protected lateinit var feedAdapter: BaseFeedAdapter

    val toolbar : Toolbar by view(R.id.toolbar)

    val refreshLayout : SwipeRefreshLayout by view(R.id.swipe_refresh)

    val recycler : RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)

    val placeholder : PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Lazy so getString runs on first use in onResume, when the fragment is attached; it is the
     * title used when the server gives an empty one.
     */
    val title : String by lazy { getString(R.string.NEWS_FEED) }
    protected abstract val menuResource: Int

    /**
     * Set true when a request starts and false on success or error, so a scroll during an open
     * request starts no second one.
     */
    private var isLoading = false
    /**
     * Copied from each successful response; once true, isNeedToLoadMore stays false until a later
     * response clears it.
     */
    private var isLast = false

    protected lateinit var menuController: MenuController

    abstract fun itemDecoration() : RecyclerView.ItemDecoration

    abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean { return true }

    override fun getPresenter(): BasePresenter? = presenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement MenuController; it must run
        // before onCreate, which passes menuController to the adapter.
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // context is non-null here because onAttach has already run.
        feedAdapter = FeedAdapter(context!!, menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated(view = [$view], savedInstanceState = [$savedInstanceState])")
        // Paired with unregister in onDestroyView, so the @Subscribe handlers below only fire
        // while the view exists.
        EventBus.getDefault().register(this)
        // A new presenter is made for each created view, while the adapter is reused.
        presenter = BaseNewsFeedPresenter(this, menuController)
        placeholder.setColor(menuController.getBrandColor())
        initFeedRecycler()
        initRefreshLayout()
        // Runs after the recycler and refresh layout are set up, because the response callbacks
        // touch both.
        loadFeedList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(menuResource, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The click listener given to the cart counter pauses any playing feed video.
        menuController.getProductCartManager().updateCounter(menu, menuController, View.OnClickListener {
            feedAdapter.pauseVideo()
        })
        super.onPrepareOptionsMenu(menu)
    }

    private fun initFeedRecycler() {
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(itemDecoration())
        recycler.setEmptyView(placeholder)
        val linearLayoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = linearLayoutManager
        // Reports the visible item window to the adapter on scroll, separate from the paging
        // listener added below.
        recycler.addOnScrollListener(ItemWindowChangedOnScrollListener(linearLayoutManager) { selectedPositions ->
            feedAdapter.notifyItemWindowChanged(selectedPositions)
        })
        recycler.adapter = feedAdapter
        val layoutManager = recycler.layoutManager as LinearLayoutManager
        // This fragment is passed as the pagination callback, so its isNeedToLoadMore and
        // loadMoreItems control paging.
        recycler.addOnScrollListener(getRecyclerListener(layoutManager, this))
    }

    /**
     * Example: with a request open, isLoading is true and this returns false; after a response
     * with isLast true it stays false on every scroll.
     */
    override fun isNeedToLoadMore() = !isLast && !isLoading

    override fun loadMoreItems() = getFeedPaginationInfo(true)

    /**
     * isPagination travels through the presenter back to onFeedPaginationInfoResponseSuccess and
     * on to feedAdapter.updateFeeds.
     */
    private fun getFeedPaginationInfo(isPagination: Boolean) {
        Timber.d("getFeedPaginationInfo(isPagination = [$isPagination])")
        presenter.requestFeedPaginationInfo(isPagination)
        isLoading = true
    }

    private fun initRefreshLayout(): SwipeRefreshLayout {
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
        return refreshLayout
    }

    private fun loadFeedList() {
        // An empty adapter gets a first-page request. A filled one survived an earlier view, so
        // only pending changes are pulled: owner edits, comment counts, incoming posts and edited
        // feeds.
        if (feedAdapter.isFeedListEmpty()) {
            getFeedPaginationInfo(false)
        } else {
            presenter.tryGetEditedOwnerModel()
            presenter.tryGetCommentsCounter()
            presenter.tryGetIncomingPost()
            presenter.tryGetEditFeed()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        val serverTitle = presenter.serverScreenTitle()
        // An empty server title falls back to the NEWS_FEED string.
        setToolbarTitle(if (serverTitle.isEmpty()) title else serverTitle)
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // Stops the spinner, pauses video and hides the keyboard, so nothing keeps running while
        // the screen is not in front.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        presenter.onPause()
        feedAdapter.pauseVideo()
        activity.hideKeyboard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(event: DrawerOpenedEvent) {
        Timber.d("onDrawerOpenedReceived(event = [$event])")
        feedAdapter.pauseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedLikeReceived(event: FeedLikeEvent) {
        Timber.d("onFeedLikeReceived(event = [$event])")
        val feed = event.feed
        presenter.requestToggleLike(feed, feedAdapter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedShareReceived(event: FeedShareEvent) {
        Timber.d("onFeedShareReceived(event = [$event])")
        presenter.shareFeed(this, event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEditReceived(event: FeedEditEvent) {
        Timber.d("onFeedEditReceived(event = [$event])")
        menuController.getNavigationController().goEditPost(event.feed)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeleteReceived(event: FeedDeleteEvent) {
        Timber.d("onFeedDeleteReceived(event = [$event])")
        // requestFeedDelete runs only from the callback given to the confirmation dialog.
        context!!.showDeleteFeedConfirmationDialog(menuController) { presenter.requestFeedDelete(event.feed) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedReportReceived(event: FeedReportEvent) {
        Timber.d("onFeedReportReceived")
        val feedId = event.feed.id
        menuController.getNavigationController().goFeedReport(feedId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [$event])")
        // Goes through loadFeedList, so a filled list only pulls pending changes rather than being
        // cleared.
        loadFeedList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.v(TAG, "onDestroyView")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter (and its player) is made in onCreate.
        feedAdapter.releasePlayer()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.v(TAG, "onRequestPermissionsResult")
        // Only requestCode and grantResults reach the presenter; the permission names are dropped.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onRefresh() {
        Timber.d("onRefresh()")
        // Passes false, the same request as the first load, rather than the paging request.
        getFeedPaginationInfo(false)
    }

    override fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean) {
        Timber.v(TAG, "onFeedPaginationInfoResponseSuccess" + response)
                refreshLayout.isRefreshing = false
                isLoading = false
        // isLast is updated even when the page is empty.
        isLast = response.isLast
        val data = response.data
        // Null or empty data leaves the adapter untouched and shows the placeholder text. For
        // example, a refresh that returns no items keeps the old items in the list.
        if (data != null && data.isNotEmpty()) {
                    feedAdapter.updateFeeds(data, isPagination)
        } else {
            placeholder.showText()
        }
    }

    override fun onFeedListRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onFeedListRequestError")
        // Resetting isLoading lets the next scroll retry; isLast keeps its last value.
        isLoading = false
        context!!.showErrorToast(errorId, errorMsg)
        refreshLayout.isRefreshing = false
        placeholder.showText()
        feedAdapter.notifyDataSetChanged()
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * This and the methods below are the presenter's way to push single changes into the adapter
     * without reloading the list.
     */
    override fun addNewFeed(newFeed: FeedModel) {
        feedAdapter.addNewFeed(newFeed)
    }

    override fun editFeed(editFeedModel: EditFeedModel) {
        feedAdapter.editFeed(editFeedModel)
    }

    override fun onFeedDeleted(feed: FeedModel) {
        feedAdapter.onFeedDeleted(feed)
    }

    override fun updateOwnerData(rEditOwnerModel: REditOwnerModel) {
        feedAdapter.updateItemOwner(rEditOwnerModel)
    }

    override fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel) {
        feedAdapter.updateCommentCounter(rCommentCounterModel)
    }

    companion object {
        val TAG = "BaseNewsFeedFragment"
    }
}
