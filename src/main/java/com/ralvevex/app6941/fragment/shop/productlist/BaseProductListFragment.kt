/*
 * Shows one shop category's products as a paged, searchable list with pull-to-refresh and wishlist
 * toggling; subclasses supply the layout manager, menu, toolbar and title. onAttach obtains the
 * MenuController, onCreate builds the adapter from its shop template, and onViewCreated reads the
 * category argument, creates the presenter, registers on EventBus and requests the first page only
 * when the adapter is empty. Presenter callbacks clear isLoading, record whether more pages exist,
 * fill the adapter and call syncUiState. syncUiState derives one UiState from adapter contents and
 * the search query to set every view's visibility.
 */
package com.ralvevex.app6941.fragment.shop.productlist

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.support.annotation.CallSuper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.BasePaginationListFragment
import com.ralvevex.app6941.fragment.shop.productlist.BaseProductListFragment.UiState.*
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.eventbus.chat.ShowMenuEvent
import com.ralvevex.app6941.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.initLogo
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.AnimatedSearchView
import com.ralvevex.app6941.view.BrandPlaceholderView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseProductListFragment : BasePaginationListFragment(), ProductListContract.View {

    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val recyclerView: RecyclerView by view(R.id.recycler_view)
    private val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val brandPlaceholderView: BrandPlaceholderView by view(R.id.empty_placeholder)
    private val emptyListPlaceholder: View by view(R.id.no_results_found_stub)
    private val animatedSearchView: AnimatedSearchView by view(R.id.animated_search_view)

    protected lateinit var menuController: MenuController
    private lateinit var presenter: ProductListContract.Presenter
    protected lateinit var shopCategory: ShopCategoryModel
    protected abstract fun getChildLayoutManager(): RecyclerView.LayoutManager
    /**
     * Must return an adapter position, because isNeedToLoadMore compares it plus one against
     * adapter.itemCount.
     */
    protected abstract fun findLastCompletelyVisibleItemPosition(): Int
    private lateinit var adapter: FilterableProductsListAdapter<*>

    /**
     * Cleared when a page arrives with isLast set; an error leaves it unchanged, so reaching the
     * end again retries.
     */
    private var isMoreDataAvailable = true
    /**
     * Set true only by loadMoreItems, so first-page and refresh requests never suppress
     * syncUiState.
     */
    private var isLoading = false

    private lateinit var menu: Menu

    protected abstract fun getMenuLayoutId(): Int

    override fun isDrawerEnabled() = false

    val itemCount: Int
        get() = adapter.itemCount

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Must run before onCreate, which reads menuController.shopTemplate to build the adapter.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The adapter is created here rather than with the view, so it keeps its items across view
        // recreation; getCategoryProducts checks adapter.isEmpty for this reason.
        adapter = menuController.shopTemplate.getProductListAdapter(menuController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView. Both wish handlers take WishButtonClickedEvent,
        // so an ordinary post reaches both, while only the sticky one also receives the last
        // sticky event at registration.
        EventBus.getDefault().register(this)

        // Arguments must carry a category stored by getCategoryArgumentsBundle; a missing one
        // makes this cast throw.
        shopCategory = arguments?.getParcelable<Parcelable>(CATEGORY_EXTRA) as ShopCategoryModel
        presenter = ProductListPresenter(this, menuController)

        brandPlaceholderView.setText(R.string.SHOP_COMING_SOON)
        initLogo(brandPlaceholderView, menuController)
        brandPlaceholderView.showBrand()
        // Configured once but hidden; only the SHOW_BRAND state makes it visible.
        brandPlaceholderView.setVisible(false)

        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(this)

        getCategoryProducts()
        initToolbar()

        initSearchView()
    }

    private fun initSearchView() {
        animatedSearchView.setOnTextChange { query ->
            adapter.filterList(query)
            syncUiState()
        }
        // Uses the menu cached in onPrepareOptionsMenu to hide the product-list group while the
        // search field is open and restore it on close.
        animatedSearchView.setOnOpenStateChanged { isOpen -> menu.setGroupVisible(R.id.group_menu_product_list, !isOpen) }
    }

    @CallSuper
    protected fun initRecycler() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = getChildLayoutManager()
        // The cast requires the subclass layout manager to be a LinearLayoutManager or a subclass
        // such as a grid manager.
        recyclerView.addOnScrollListener(getRecyclerListener(getChildLayoutManager() as LinearLayoutManager, this))
    }

    override fun isNeedToLoadMore(): Boolean {
        // Example: with 20 items and index 19 fully visible, nextPosition is 20, which equals the
        // count, so a page is requested if none is loading and more exist; at index 18 nothing
        // happens.
        val nextPosition = findLastCompletelyVisibleItemPosition() + 1
        val count = adapter.itemCount
        return !isLoading && isMoreDataAvailable && nextPosition == count
    }

    override fun loadMoreItems() {
        isLoading = true
        // The last item's id serves as the cursor and true marks a follow-up page, unlike
        // requestProducts, which passes null and false.
        presenter.requestProductsListByCategory(shopCategory.id, adapter.lastItemId, true)
    }

    private fun getCategoryProducts() {
        initRecycler()
        if (adapter.isEmpty) {
            requestProducts()
        }
    }

    private fun requestProducts() {
        // Requests the first page; used for the initial load and pull-to-refresh, and does not set
        // isLoading.
        presenter.requestProductsListByCategory(shopCategory.id, null, false)
    }

    override fun onResume() {
        super.onResume()
        setTitle(shopCategory.name)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the refresh spinner and loading indicator so neither is left showing when the
        // fragment returns.
        swipeRefreshView.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
        hideLoading()
        hideKeyboard(activity)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        this.menu = menu
        menuController.productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_search -> {
                animatedSearchView.open(activity!!)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getPresenter(): BasePresenter? = presenter

    override fun onDestroyView() {
        Timber.d("onDestroyView")
        EventBus.getDefault().unregister(this)
        // The adapter outlives the view, so the recycler is detached here; initRecycler attaches a
        // fresh layout manager on the next onViewCreated.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestProducts()
    }

    override fun onProductsReceived(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        // Replaces the list, whereas onGetPaginationProducts appends to it.
        adapter.setData(products.data)
        syncUiState()
    }

    override fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>) {
        isLoading = false
        isMoreDataAvailable = !products.isLast
        adapter.appendData(products.data)
        syncUiState()
    }

    override fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?) {
        isLoading = false
        showErrorToast(context!!, serverErrorId, serverErrorMsg)
        syncUiState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishClickedEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishClickedEventReceived")
        val product = event.product
        // Flips the flag before the request so the heart updates at once; the add or remove call
        // then follows the new value.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
        if (product.isWished) {
            presenter.requestAddToWishList(product)
        } else {
            presenter.requestRemoveFromWishList(product)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWishEventReceived(event: WishButtonClickedEvent) {
        Timber.d("onWishEventReceived")
        adapter.updateProduct(event.product)
    }

    override fun toggleWishListButton(product: ProductModel) {
        Timber.d("toggleWishListButton")
        // Flips the flag a second time, restoring whatever value it held before the previous
        // toggle.
        product.isWished = !product.isWished
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onShowMenuEvent(event: ShowMenuEvent) {
        // An empty query clears the search filter, so the full list shows again.
        adapter.filterList("")
        syncUiState()
    }

    protected abstract fun initToolbar()
    protected abstract fun setTitle(title: String)

    protected fun getCategoryArgumentsBundle(category: ShopCategoryModel): Bundle {
        return Bundle().apply {
            putParcelable(CATEGORY_EXTRA, category)
        }
    }

    private fun syncUiState() {
        // While a further page is loading, the spinner and visibilities stay unchanged until its
        // response or error clears isLoading.
        if (isLoading) {
            return
        }
        swipeRefreshView.isRefreshing = false
        hideLoading()
        syncVisibilitiesByState()
    }

    private fun syncVisibilitiesByState() {
        syncUiWithCurrentState(calculateUiState())
    }

    @CallSuper
    protected open fun syncUiWithCurrentState(uiState: UiState) {
        recyclerView.setVisible(uiState == SHOW_LIST || uiState == SHOW_FILTERED_LIST)
        // The refresh container stays visible in every state except SHOW_EMPTY, so in SHOW_BRAND
        // it holds the brand placeholder with the list hidden.
        swipeRefreshView.setVisible(uiState != SHOW_EMPTY)
        emptyListPlaceholder.setVisible(uiState == SHOW_EMPTY)
        brandPlaceholderView.setVisible(uiState == SHOW_BRAND)
    }

    /**
     * Example: items present with query "shoe" gives SHOW_FILTERED_LIST; items present with no
     * query gives SHOW_LIST; no items and no query gives SHOW_BRAND; no items with a query gives
     * SHOW_EMPTY.
     */
    private fun calculateUiState(): UiState {
        return when {
            !adapter.isEmpty && adapter.filterQueue.isNotEmpty() -> SHOW_FILTERED_LIST
            !adapter.isEmpty -> SHOW_LIST
            adapter.filterQueue.isEmpty() -> SHOW_BRAND
            else -> SHOW_EMPTY
        }
    }

    enum class UiState {
        SHOW_LIST, SHOW_FILTERED_LIST, SHOW_BRAND, SHOW_EMPTY
    }

    companion object {

        private const val CATEGORY_EXTRA = "CATEGORY_EXTRA"
        val TAG = BaseProductListFragment::class.java.simpleName
        const val SPAN_COUNT = 2
    }
}
