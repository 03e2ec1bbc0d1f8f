/*
 * Shows the user's purchases in a paged list with pull-to-refresh and deletion, driven by
 * MyPurchaseListPresenter. onViewCreated registers for EventBus, sets up the refresh layout and
 * recycler, and then creates the presenter and asks it for the first page. The isLoading and
 * isLast flags are set when a request starts and updated when it succeeds or fails, so no request
 * overlaps another and none runs past the last page. A delete arrives as a PurchaseDeleteEvent and
 * goes through the presenter; when it succeeds, the row is removed from the adapter and
 * PurchaseDeletedEvent is posted.
 */
package com.ralvevex.app6941.fragment.history.mypurchaselist

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.BasePaginationListFragment
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.eventbus.TryAgainEvent
import com.ralvevex.app6941.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app6941.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app6941.recycler.adapter.history.MyPurchaseListAdapter
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app6941.util.showSnackbar
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.view.destroy

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPurchaseListFragment : BasePaginationListFragment(), MyPurchaseListContract.View {

    companion object {

        fun newInstance() : MyPurchaseListFragment {
            return MyPurchaseListFragment()
        }
    }

    private val root by view<LinearLayout>(R.id.root)
    private val refreshLayout by view<SwipeRefreshLayout>(R.id.refreshLayout)
    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.recycler)

    /**
     * Set in onAttach by casting the host context, so the host activity must implement
     * MenuController; the layout id, brand colour, adapter and presenter all read it.
     */
    private lateinit var menuController: MenuController
    private lateinit var presenter: MyPurchaseListContract.Presenter
    override fun getPresenter(): MyPurchaseListContract.Presenter = presenter
    private lateinit var recyclerAdapter: MyPurchaseListAdapter

    private var isLoading = false
    private var isLast = false

    override fun getLayoutResId(): Int =
            menuController.mainTemplate.getMyPurchaseListFragmentLayoutId()

    /**
     * Returns false while a request is running or after the server has marked the last page, so
     * scrolling does not start duplicate or useless page loads.
     */
    override fun isNeedToLoadMore(): Boolean =
            !isLast && !isLoading

    override fun loadMoreItems() {
        getPurchasesPaginationInfo(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Unregistered in onDestroyView, so delete events reach this fragment only while its view
        // exists.
        EventBus.getDefault().register(this)

        initRefreshLayout()
        initRecycler()

        // Created after the views are set up, because its callbacks update the refresh layout, the
        // card and the adapter.
        presenter = MyPurchaseListPresenter(this, menuController)
        presenter.requestMyPurchasesPaginationInfo(false)
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener { getPurchasesPaginationInfo(false) }
    }

    private fun initRecycler() {
        val divider = ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(divider))
        val layoutManager = LinearLayoutManager(activity)
        recycler.layoutManager = layoutManager
        recyclerAdapter = MyPurchaseListAdapter(menuController)
        recycler.adapter = recyclerAdapter
        // The fragment itself gets the bottom-reached callbacks, which reach loadMoreItems.
        recycler.addOnScrollListener(RecyclerBottomScrolledListener(layoutManager, this as RecyclerBottomScrolledListener.BottomScrolledListener))
    }

    private fun getPurchasesPaginationInfo(isPagination: Boolean) {
        presenter.requestMyPurchasesPaginationInfo(isPagination)
        // Shows the spinner and blocks further page loads until the success or error callback
        // clears isLoading.
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean) {
        Timber.d("onPurchasesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        // Stored from every response, so an empty last page still stops further scrolling loads.
        isLast = response.isLast
        val purchases = response.data
        // An empty page keeps the card only if earlier pages already filled the list
        purchases.takeIf { !it.isNullOrEmpty() }
                ?.run {
                    card.setVisible(true)
                    recyclerAdapter.updatePurchases(this, isPagination)
                } ?: card.setVisible(recyclerAdapter.itemCount != 0)
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        // The flags are cleared only while the spinner is showing, so an error that arrives
        // outside a load, such as a failed delete, leaves isLoading as it is.
        refreshLayout.takeIf { refreshLayout.isRefreshing }?.run {
            isRefreshing = false
            isLoading = false
        }
        // The snackbar's retry action only posts a TryAgainEvent, and this fragment has no
        // subscriber for it.
        root.showSnackbar(errorId, errorMsg) { EventBus.getDefault().post(TryAgainEvent()) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleteReceived(event: PurchaseDeleteEvent) {
        Timber.d("onPurchaseDeleteReceived")
        presenter.requestDeletePurchase(event.purchase.id)
    }

    override fun onPurchaseDeleted(purchaseId: Int) {
        Timber.d("onPurchaseDeleted, $purchaseId")
        // PurchaseDeletedEvent carries no id, so subscribers learn only that a purchase was
        // deleted; the adapter removes the row by purchaseId.
        EventBus.getDefault().post(PurchaseDeletedEvent())
        recyclerAdapter.deletePurchase(purchaseId)
    }
}
