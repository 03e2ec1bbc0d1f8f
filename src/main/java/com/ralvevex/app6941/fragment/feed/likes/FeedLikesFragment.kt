/*
 * Shows who liked one feed item, in a list with pull-to-refresh. The feed id travels in the
 * fragment arguments from newInstance and is read back when the view is created. At that point a
 * presenter is built and the first request is made, and each pull repeats it. Results come back
 * through the two view callbacks, which stop the spinner and fill the adapter or show an error.
 * onAttach must run before onViewCreated because the menu controller it stores is used for the
 * presenter, adapter, toolbar styling and colors.
 */
package com.ralvevex.app6941.fragment.feed.likes

import android.app.Activity
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.feed.LikeModel
import com.ralvevex.app6941.recycler.adapter.feed.LikerAdapter
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.PlaceholderView
import com.ralvevex.app6941.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

class FeedLikesFragment : BaseFragment(), FeedLikesContract.View {

    companion object {
        val TAG = "FeedLikesFragment"
        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * The id goes in the arguments Bundle rather than a field so Android can restore it when
         * it recreates the fragment.
         */
        fun newInstance(feedId: Int) : FeedLikesFragment {
            val fragment = FeedLikesFragment()
            val args = Bundle().apply {
                putInt(FEED_ID_EXTRA, feedId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    private lateinit var presenter: FeedLikesContract.Presenter
    private lateinit var likeRecyclerAdapter: LikerAdapter
    private lateinit var menuController: MenuController

    private var feedId = 0

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.v(TAG, "onAttach")
        // The host activity must provide MenuController; everything built in onViewCreated depends
        // on it.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        Timber.v(TAG, "onCreateView")
        return inflater.inflate(R.layout.fragment_feed_likes, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")

        // A new presenter is created every time the view is created, so a recreated view never
        // reuses an old one.
        presenter = FeedLikesPresenter(this, menuController)

        // The arguments!! call throws if the fragment was not created with arguments; if the key
        // is absent, getInt returns 0.
        feedId = arguments!!.getInt(FEED_ID_EXTRA)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.getBrandColor())

        likeRecyclerAdapter = LikerAdapter(menuController)
        recycler.setHasFixedSize(true)
        recycler.addItemDecoration(DividerItemDecoration(recycler.context, DividerItemDecoration.VERTICAL))
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = likeRecyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)

        // The first load starts immediately without setting isRefreshing, so the spinner appears
        // only when the user pulls.
        presenter.requestLikesList(feedId)
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        activity?.setTitle(R.string.NEWS_FEED)
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        // Clearing the indicator on pause keeps it from staying visible if no callback arrives to
        // reset it.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    /**
     * presenter is lateinit, so calling this before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    override fun onRefresh() {
        Timber.v(TAG, "onRefresh")
        presenter.requestLikesList(feedId)
    }

    override fun onLikesListRequestSuccess(likes: List<LikeModel>) {
        Timber.v(TAG, "onLikesListRequestSuccess")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        // Each success, whether the first load or a refresh, passes the full returned list to add.
        likeRecyclerAdapter.add(likes)
    }

    override fun onLikesListRequestError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onLikesListRequestError")
        refreshLayout.isRefreshing = false
        placeholder.showText()
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * This screen reports that the navigation drawer is disabled.
     */
    override fun isDrawerEnabled() = false
}
