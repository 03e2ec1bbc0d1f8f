/*
 * Shows the booking services of one category in a list, loaded through a presenter and refreshed
 * by swipe. The host activity's MenuController is read in onAttach; onViewCreated then reads the
 * category id argument, builds the presenter, sets up the recycler, empty placeholder and refresh
 * colours, and starts the first request. The presenter answers through the success and error
 * callbacks. These stop the spinner, switch the flipper to the list, and either fill the adapter
 * or show an error toast. Subclasses supply the layout, the adapter and how the toolbar title is
 * set.
 */
package com.ralvevex.app6941.fragment.booking.services

import android.content.Context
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
import com.ralvevex.app6941.model.booking.bookingservice.BookingService
import com.ralvevex.app6941.recycler.adapter.booking.service.BaseBookingServiceAdapter
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.view.PlaceholderView
import com.ralvevex.app6941.view.RecyclerViewWithEmptyPlaceholder
import timber.log.Timber

abstract class BaseBookingServicesFragment : BaseFragment(), BookingServicesContract.View {

    /**
     * Set in onAttach and used in onViewCreated for brand colours and presenter creation, so
     * attach must come before view creation.
     */
    protected lateinit var menuController: MenuController
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val viewFlipper: ViewFlipper by view(R.id.service_view_flipper)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Created only in onViewCreated; reading it earlier, for example through getPresenter, throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: BookingServicesContract.Presenter
    protected lateinit var recyclerAdapter: BaseBookingServiceAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")

        // The !! throws if the fragment is not attached to an activity.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws when the fragment has no arguments; Bundle.getInt returns 0 if the key is
        // absent.
        val categoryId = arguments!!.getInt(BaseBookingServicesFragment.EXTRA_CATEGORY_ID)
        presenter = BookingServicesPresenter(this, menuController, categoryId)
        placeholder.setColor(menuController.brandColor)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        // Runs after the presenter is assigned because subclass adapters may take references to
        // presenter members while they are built.
        recyclerAdapter = recyclerAdapter()
        recycler.adapter = recyclerAdapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // This works because the contract's View extends SwipeRefreshLayout.OnRefreshListener, so
        // the fragment itself is the listener.
        refreshLayout.setOnRefreshListener(this)
        presenter.requestBookingServices()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        // Recomputed on every resume; when the chain yields null, for example a null server title,
        // the SERVICES string resource is used.
        val name = presenter.serverTitle()?.takeIfNotNullNorEmpty() ?: getString(R.string.SERVICES)
        setToolbarTitle(name)
    }

    override fun isDrawerEnabled(): Boolean = false

    override fun getPresenter(): BasePresenter? = presenter

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestBookingServices()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Resets the refresh indicator so a spinner still running at pause is not left showing.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onRequestBookingServicesSuccess(bookingServices: List<BookingService>) {
        Timber.d("onRequestBookingServicesSuccess")
        refreshLayout.isRefreshing = false
        // Both outcomes show child index 1, the list, so the flipper never stays on its first
        // child after a response.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        recyclerAdapter.setBookingServices(bookingServices)
    }

    override fun onRequestBookingServicesError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingServicesError")
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        placeholder.showText()
        // The !! throws if the response arrives after the fragment has lost its context.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * A service with no additional services goes straight to the calendar with an empty extras
     * list. Otherwise the first tap stores its id in the presenter, highlights the row and scrolls
     * to it. Tapping the service already stored, e.g. id 5 while serviceId is 5, does nothing.
     */
    protected open val onBookingServiceItemClick: (bookingService: BookingService, position: Int) -> Unit = { bookingService, position ->
        Timber.d("onBookingServiceItemClick, bookingService = $bookingService")
        if (bookingService.additionalServices.isEmpty()) {
            val additionalServiceIds = arrayListOf<Int>()
            menuController.navigationController.goBookingCalendar(bookingService.id, additionalServiceIds)
        } else {
            if (presenter.serviceId != bookingService.id) {
                presenter.serviceId = bookingService.id
                recyclerAdapter.selectItem(position)
                recycler.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Called once per view creation; the result is kept in recyclerAdapter.
     */
    abstract fun recyclerAdapter(): BaseBookingServiceAdapter
    abstract fun setToolbarTitle(title: String)
    abstract val layoutRes: Int

    companion object {
        val TAG: String = BaseBookingServicesFragment::class.java.simpleName
        /**
         * Argument key written by subclass factories and read in onViewCreated.
         */
        const val EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID"

        /**
         * Index of the list inside service_view_flipper.
         */
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }
}
