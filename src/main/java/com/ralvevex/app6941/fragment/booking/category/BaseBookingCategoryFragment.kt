/*
 * Shows a swipe-to-refresh list of booking categories and leaves the layout and toolbar titling to
 * subclasses. The host activity supplies a MenuController in onAttach. onViewCreated builds the
 * presenter from it, wires up the list and the refresh control, and requests the categories. The
 * presenter answers through the success or error callback. A swipe repeats the same request
 * through onRefresh, and onResume titles the toolbar from the menu config or a local string.
 */
package com.ralvevex.app6941.fragment.booking.category

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.booking.BookingCategory
import com.ralvevex.app6941.recycler.adapter.booking.category.BookingCategoryAdapter
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.PlaceholderView
import com.ralvevex.app6941.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseBookingCategoryFragment : BaseFragment(), BookingCategoryContract.View {

    companion object {

        @JvmStatic
        val TAG = "BaseBookingCategoryFragment"
    }

    /**
     * This is assigned in onViewCreated, so reading it earlier, including through getPresenter,
     * throws for an uninitialized lateinit.
     */
    protected lateinit var presenter: BookingCategoryContract.Presenter
    /**
     * This is set in onAttach, which runs before onViewCreated, where the presenter, the brand
     * colors and the adapter all read it.
     */
    protected lateinit var menuController: MenuController

    private lateinit var recyclerAdapter: BookingCategoryAdapter

    protected val toolbar : Toolbar by view(R.id.navigation_toolbar)
    protected val viewFlipper : ViewFlipper by view(R.id.category_view_flipper)
    protected val refreshLayout : SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder : PlaceholderView by view(R.id.empty_placeholder)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    abstract fun getLayoutRes(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter must exist before the request at the end of this method and before
        // onResume reads the title.
        presenter = BookingCategoryPresenter(this, menuController)

        placeholder.setColor(menuController.getBrandColor())

        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = BookingCategoryAdapter(menuController)
        recycler.adapter = recyclerAdapter

        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        // The fragment is its own refresh listener through the View contract, so a swipe calls
        // onRefresh.
        refreshLayout.setOnRefreshListener(this)

        presenter.requestBookingCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val serverTitle = presenter.serverTitle()
        val defaultTitle = getString(R.string.CATEGORIES)
        // A null or empty server title, for example when the menu config has no BOOKING item,
        // falls back to the CATEGORIES string.
        setToolbarTitle(serverTitle.takeIfNotNullNorEmpty() ?: defaultTitle)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingCategories()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // This stops a spinner left running from a swipe and clears its cache and animation while
        // the fragment is paused.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>) {
        Timber.d("onRequestBookingCategoriesSuccess")
        refreshLayout.isRefreshing = false
        // Success and error end the same way: the spinner stops, the flipper shows its second
        // child and the placeholder shows its text. Only the list update or the toast differs.
        viewFlipper.displayedChild = 1
        placeholder.showText()
        // Only categories whose isVisible is true reach the adapter, so three received with one
        // hidden give two rows.
        recyclerAdapter.setBookingCategories(bookingCategories.filter(BookingCategory::isVisible))
    }

    override fun onRequestBookingCategoriesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingCategoriesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = 1
        placeholder.showText()
        // Either argument may be null, and both are passed on to the toast helper as received.
        context!!.showErrorToast(errorId, errorMsg)
    }

    abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean = true

    override fun getPresenter(): BasePresenter? = presenter

}
