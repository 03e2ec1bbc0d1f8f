/*
 * Shows one level of shop categories in a list with swipe-to-refresh, and a brand placeholder when
 * the list is empty. onCreate takes the menu controller from the host activity, which
 * onViewCreated then needs. onViewCreated reads the parent category from the arguments, builds the
 * presenter, and wires up the recycler. It fetches categories only when the adapter is empty. The
 * presenter answers through the success and error callbacks, which stop the refresh spinner and
 * fill the adapter or show the placeholder. Subclasses supply the layout and menu resources and
 * use toolbarTitle and menuController.
 */
package com.ralvevex.app6941.fragment.shop.category

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.recycler.adapter.shop.ShopCategoryAdapter
import com.ralvevex.app6941.util.initLogo
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.BrandPlaceholderView
import com.ralvevex.app6941.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseShopCategoriesFragment : BaseFragment(), ShopCategoriesContract.View {

    companion object {
        val TAG: String = BaseShopCategoriesFragment::class.java.simpleName!!
        protected const val ROOT_CATEGORY_ID = -1
        /**
         * Key under which getArgumentsBundle stores the parent category and onViewCreated reads it
         * back.
         */
        protected const val PARENT_CATEGORY_EXTRA = "PARENT_CATEGORY_EXTRA"
    }

    /**
     * Set in onCreate by casting the host activity, so the cast throws unless the fragment sits in
     * a MenuActivity.
     */
    protected lateinit var menuController : MenuController
    private lateinit var presenter : ShopCategoriesContract.Presenter
    private lateinit var recyclerAdapter : ShopCategoryAdapter

    /**
     * These views are looked up by id, so every layout returned by getLayoutId is expected to
     * contain these three ids.
     */
    private val refreshLayout : SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler : RecyclerViewWithEmptyPlaceholder by view(R.id.view_recycler)
    private val placeholder : BrandPlaceholderView by view(R.id.empty_placeholder)

    /**
     * Replaced in onViewCreated by the SHOP_CATEGORIES string, and used by toolbarTitle as the
     * last fallback.
     */
    internal var title: String = ""
    /**
     * A null parent marks the root level: requests go out with a null id, the drawer is enabled,
     * and the adapter is built with false.
     */
    protected var parentCategory: ShopCategoryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the options-menu callbacks below are never called, and the cart menu and
        // its counter would not appear.
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        title = getString(R.string.SHOP_CATEGORIES)
        parentCategory = arguments?.getParcelable(PARENT_CATEGORY_EXTRA)

        // A new presenter is built each time the view is created, so it always refers to the
        // current view.
        presenter = ShopCategoriesPresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)

        placeholder.setText(R.string.SHOP_COMING_SOON)
        placeholder.initLogo(menuController)
        initRecycler()
        // Requests only when the adapter holds no items; otherwise the items it already has are
        // redrawn without a new request.
        if (recyclerAdapter.isEmpty()) {
            presenter.requestShopCategories(parentCategory?.id)
        } else {
            recyclerAdapter.notifyDataSetChanged()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        val cartManager = menuController.getProductCartManager()
        // The cart counter is updated before super; the !! throws if the framework passes a null
        // menu.
        cartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        Timber.d("onCreateOptionsMenu")
        inflater!!.inflate(getMenuLayoutId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @MenuRes
    abstract fun getMenuLayoutId(): Int

    private fun initRecycler() {
        Timber.d("initRecycler")
        placeholder.setColor(menuController.getBrandColor())
        // The shop template picks the adapter; the flag tells it whether this is a nested level
        // below a parent category.
        recyclerAdapter = menuController.getShopTemplate().getShopCategoriesAdapter(menuController, parentCategory != null)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = recyclerAdapter
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides any running spinner when the fragment leaves the foreground; a late callback also
        // sets it to false.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun getPresenter(): BasePresenter? {
        return presenter
    }

    override fun isDrawerEnabled(): Boolean {
        // True when there is no parent or the parent has a null id, so only the root level offers
        // the drawer.
        return parentCategory?.id == null
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestShopCategories(parentCategory?.id)
    }

    /**
     * Title fallback order, for example: a parent named "Shoes" gives "Shoes"; at root, the
     * configured SHOP navigation title is used, or title if that is null or empty.
     */
    protected fun toolbarTitle(): String {
        // If this is next level "dive" category, then we set it's name in toolbar
        parentCategory?.name.takeIfNotNullNorEmpty()?.apply { return this }

        var titleResult = menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.SHOP)
        if (titleResult.isNullOrEmpty()) {
            titleResult = title
        }
        return titleResult
    }

    override fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>) {
        refreshLayout.isRefreshing = false
        // An empty result shows the brand placeholder; a non-empty one is appended to the
        // adapter's items.
        if (shopCategories.isEmpty()) {
            placeholder.showBrand()
        } else {
            recyclerAdapter.addAll(shopCategories)
        }
    }

    override fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Items already shown stay visible, and the placeholder appears only if there is nothing
        // to show; context!! throws if the fragment is detached.
        if (recyclerAdapter.isEmpty()) {
            placeholder.showBrand()
        }
        context!!.showErrorToast(errorId, errorMsg)
        recyclerAdapter.notifyDataSetChanged()
    }

    /**
     * A null parent is stored as is, so the fragment opens at the root level.
     */
    fun getArgumentsBundle(parentCategory: ShopCategoryModel? = null): Bundle {
        return Bundle().apply { putParcelable(PARENT_CATEGORY_EXTRA, parentCategory) }
    }

    /**
     * The fragment's view, read by the subclasses after onCreateView. The support library of this
     * build has no Fragment.requireView(), so it is given here.
     */
    protected fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view yet")
}
