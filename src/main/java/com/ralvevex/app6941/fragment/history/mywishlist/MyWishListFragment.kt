/*
 * Shows the user's wish list as a paged, pull-to-refresh list and lets them delete entries after
 * confirming. The host activity, cast to MenuController in `onAttach`, supplies the layout,
 * colours, adapter dependencies and the repositories that the presenter uses. A refresh or a
 * scroll to the bottom sends a request to the presenter, which answers through the View callbacks.
 * `isLoading` and `isLast` gate further page loads. Delete requests arrive as EventBus events, and
 * a successful delete is announced with another event.
 */
package com.ralvevex.app6941.fragment.history.mywishlist

import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.BasePaginationListFragment
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.eventbus.TryAgainEvent
import com.ralvevex.app6941.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app6941.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app6941.model.history.WishModel
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app6941.recycler.adapter.history.MyWishListAdapter
import com.ralvevex.app6941.util.showSnackbar
import com.ralvevex.app6941.util.builder.ConfirmationDialogBuilder
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.showSuccessToast
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyWishListFragment : BasePaginationListFragment(), MyWishListContract.View {

    private val root: FrameLayout by view(R.id.fragment_mywishlist_root)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.refreshLayout)
    private val recycler: RecyclerView by view(R.id.recycler)
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyWishListContract.Presenter
    override fun getPresenter(): MyWishListContract.Presenter = presenter
    /**
     * `isLoading` is true while a page request is in flight. `isLast` holds the last response's
     * `isLast` flag. Together they stop duplicate or useless page loads.
     */
    private var isLoading = false
    private var isLast = false
    private lateinit var recyclerAdapter: MyWishListAdapter

    override fun getLayoutResId(): Int =
            menuController.mainTemplate.getMyWishListFragmentLayoutId()

    /**
     * Returns false while a request is running or after the final page has arrived, so no further
     * `loadMoreItems` call is wanted then.
     */
    override fun isNeedToLoadMore(): Boolean =
            !isLast && !isLoading

    companion object {
        fun newInstance() = MyWishListFragment()
    }

    override fun loadMoreItems() {
        getWishesPaginationInfo(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws. `getLayoutResId`
        // and the presenter depend on it, so it has to be set before the view is created.
        menuController = context as MenuController
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        EventBus.getDefault().register(this)
        initRefreshLayout()
        initRecycler()

        // `presenter` is lateinit, so it must be assigned before any refresh or scroll can reach
        // `getWishesPaginationInfo`. The first request passes false, so it loads page one with no
        // cursor.
        presenter = MyWishListPresenter(this, menuController)
        presenter.requestWishesPaginationInfo(false)
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener { getWishesPaginationInfo(false) }
    }

    private fun initRecycler() {
        val manager = LinearLayoutManager(activity)
        val mainTemplate = menuController.mainTemplate
        mainTemplate.getMyWishListItemDecoration(recycler.context)?.let { recycler.addItemDecoration(it) }
        recycler.layoutManager = manager
        recyclerAdapter = MyWishListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(manager, this))
    }

    /**
     * Marks the screen as loading as soon as a request is sent.
     * `onWishListPaginationInfoRequestSuccess` clears the flags later, and `showErrorToast` clears
     * them when the spinner was showing.
     */
    private fun getWishesPaginationInfo(isPagination: Boolean) {
        presenter.requestWishesPaginationInfo(isPagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onProductRemovedFromWishList(model: WishModel) {
        showSuccessToast(R.string.PRODUCT_REMOVED_FROM_WISH)
        EventBus.getDefault().post(WishDeletedEvent())
        recyclerAdapter.deleteProductFromWishList(model)
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // The loading flags are reset only when the spinner is visible. Otherwise `isLoading`
        // keeps its value.
        refreshLayout.apply { if (isRefreshing) {
            isRefreshing = false
            isLoading = false
        } }
        // The snackbar's action broadcasts TryAgainEvent instead of retrying here directly.
        root.showSnackbar(errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    override fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean) {
        Timber.d("onWishListPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Storing `isLast` here is what ends paging. Once it is true, `isNeedToLoadMore` returns
        // false.
        isLast = response.isLast
        val data = response.data
        // An empty first page, for example a refresh returning no items, hides the list. An empty
        // later page leaves the rows already shown untouched.
        if (data.isNullOrEmpty()) {
            if (!isPagination) recycler.setVisible(false)
        } else { recycler.setVisible(true)
            recyclerAdapter.updateWishList(data, isPagination)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleteEventReceived(event: WishDeleteEvent) {
        // Runs on the main thread because of ThreadMode.MAIN. Events are only received between
        // registration in `onViewCreated` and unregistration in `onDestroyView`. The wish is
        // deleted only if the user confirms.
        ConfirmationDialogBuilder(context!!, menuController)
                .setTitle(R.string.CONFIRMATION)
                .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_WISH)
                .setNegativeButton(R.string.CANCEL) { dialog -> dialog.dismiss() }
                .setPositiveButton(R.string.DELETE) { dialog ->
                    dialog.dismiss()
                    presenter.requestDeleteFromWishList(event.wish)
                }
                .show()
    }
}
