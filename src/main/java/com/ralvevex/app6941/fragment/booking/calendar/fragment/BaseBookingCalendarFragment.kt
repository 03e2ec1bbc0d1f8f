/*
 * Abstract base for a booking calendar screen, where subclasses supply the layout, toolbar title,
 * presenter, adapters and time list. onViewCreated reads a service id and additional service ids
 * from the arguments and builds the presenter from them. It then sets up the staff, date and time
 * lists and asks the presenter for the current month and the calendar. A success callback switches
 * the ViewFlipper to the lists and asks the presenter for dates and free times; only the default
 * calendar also fills the staff list. Tapping a staff member stores its id on the presenter and
 * refetches the default free times. The next button sends the presenter's selected item and staff
 * id to navigation, or shows a toast when nothing is selected.
 */
package com.ralvevex.app6941.fragment.booking.calendar.fragment

import android.app.Activity
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app6941.fragment.booking.calendar.presenter.BaseBookingCalendarPresenter
import com.ralvevex.app6941.model.booking.single.FullCalendar
import com.ralvevex.app6941.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app6941.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app6941.recycler.adapter.booking.staff.BaseBookingStaffAdapter
import com.ralvevex.app6941.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.toast.showErrorToast

import timber.log.Timber

abstract class BaseBookingCalendarFragment : BaseFragment(), BookingCalendarContract.View {
    protected val toolbar by view<Toolbar>(R.id.toolbar)
    protected val viewFlipper by view<ViewFlipper>(R.id.calendar_view_flipper)
    protected val refreshLayout by view<SwipeRefreshLayout>(R.id.swipe_refresh)
    protected val recyclerStaff by view<RecyclerView>(R.id.recycler_staff)
    protected val recyclerDates by view<RecyclerView>(R.id.recycler_date)
    protected val recyclerTimes by view<RecyclerView>(R.id.recycler_time)
    protected val monthView by view<TextView>(R.id.month)
    protected val nextButton by view<Button>(R.id.next_button)

    /**
     * Set in onAttach from the host activity and later used for the brand colour and navigation,
     * so it must not be read before attachment.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var presenter: BookingCalendarContract.Presenter
    protected lateinit var bookingStaffAdapter: BaseBookingStaffAdapter
    protected lateinit var bookingDatesAdapter: BaseBookingDateAdapter
    protected lateinit var dateLayoutManager: LinearLayoutManager

    /**
     * Highlights the tapped row, stores the staff id on the presenter and reloads the default free
     * times for that staff member. Subclasses reach it through getOnBookingStaffItemClick.
     */
    private val onBookingStaffItemClick: (Int, Int) -> Unit = { staffId: Int, position: Int ->
        Timber.d("onBookingStaffItemClick")
        bookingStaffAdapter.selectItem(position)
        presenter.setSelectedStaffId(staffId)
        presenter.fetchDefaultFreeTimes()
    }

    abstract fun getLayoutRes(): Int
    abstract fun setToolbarTitle(title: String)
    abstract fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>)
            : BaseBookingCalendarPresenter

    abstract fun getStaffAdapter(): BaseBookingStaffAdapter
    abstract fun getDatesAdapter(): BaseBookingDateAdapter
    abstract fun initTimesRecycler()

    override fun isDrawerEnabled() = false

    override fun getPresenter(): BasePresenter? = presenter

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Listeners are set before the presenter is assigned. This works because the click handler
        // reads the presenter only when a click happens.
        initListeners()

        // The fragment must have arguments, or the !! throws. The presenter is created here,
        // before any call below that uses it.
        arguments!!.run {
            val serviceId = getInt(EXTRA_SERVICE_ID)
            val additionalServiceIds = getIntegerArrayList(EXTRA_ADDITIONAL_SERVICE_IDS)
            presenter = getBookingCalendarPresenter(serviceId, additionalServiceIds)
            initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        }
        presenter.fetchCurrentMonth()

        initStaffRecycler()
        initDatesRecycler()
        initTimesRecycler()
        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener(this)
        // The outcome comes back through onRequestDefaultFullCalendarSuccess,
        // onRequestSuggestedFullCalendarSuccess or onRequestError.
        presenter.requestCalendar()
    }

    @CallSuper
    protected open fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        // The staff list is shown only when there are no additional services. An empty list makes
        // it visible, while a list such as [5] hides it.
        recyclerStaff.setVisible(additionalServiceIds.isEmpty())
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val serverTitle = presenter.serverTitle()
        val defaultTitle = getString(R.string.CATEGORY)
        // A null or empty title from the presenter falls back to the CATEGORY string.
        val title = serverTitle.takeIfNotNullNorEmpty() ?: defaultTitle
        setToolbarTitle(title)
    }

    private fun initStaffRecycler() {
        recyclerStaff.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
        }
        // The adapter is stored in the field before the click lambda can run, since that lambda
        // calls selectItem on it.
        bookingStaffAdapter = getStaffAdapter()
        recyclerStaff.adapter = bookingStaffAdapter
    }

    @CallSuper
    protected open fun initDatesRecycler() {
        recyclerDates.setHasFixedSize(true)
        // Kept in a field so subclasses can use the date list's layout manager after setup.
        dateLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerDates.layoutManager = dateLayoutManager
        bookingDatesAdapter = getDatesAdapter()
        recyclerDates.adapter = bookingDatesAdapter
    }

    @CallSuper
    protected open fun initListeners() {
        nextButton.setOnClickListener {
            Timber.d("onNextButtonClick")
            val selectedCalendarItem = presenter.getSelectedCalendarItem()
            // With no selected item the user stays on this screen and sees the SELECT_DATE error
            // toast.
            if (selectedCalendarItem != null) {
                menuController.getNavigationController()
                        .goBookingConfirm(selectedCalendarItem, presenter.getSelectedStaffId())
            } else {
                context!!.showErrorToast(R.string.SELECT_DATE)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Leaving the screen stops the refresh indicator and clears the layout's drawing cache and
        // any running animation.
        refreshLayout.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // A swipe reloads the whole calendar through the same request used at start.
        presenter.requestCalendar()
    }

    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        showRecyclerViews()
        // Only the default calendar carries a staff list. That list is filled before dates and
        // default free times are requested.
        bookingStaffAdapter.setBookingStaffs(response.getAppointment().getStaffs())
        presenter.fetchDates()
        presenter.fetchDefaultFreeTimes()
    }

    /**
     * The suggested path leaves the staff adapter unchanged and loads suggested free times instead
     * of the default ones.
     */
    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        showRecyclerViews()
        presenter.fetchDates()
        presenter.fetchSuggestedFreeTimes()
    }

    private fun showRecyclerViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onRequestBookingConfirmError")
        refreshLayout.isRefreshing = false
        // On failure the flipper still switches to the list child, and then errorId or errorMsg is
        // shown as a toast.
        viewFlipper.displayedChild = RECYCLER_VIEW_CHILD_ID
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun updateCurrentMonth(month: String) {
        monthView.text = month
    }

    /**
     * Subclasses may override this to supply a different staff click handler; by default it
     * returns the private handler above.
     */
    protected open fun getOnBookingStaffItemClick(): (Int, Int) -> Unit = onBookingStaffItemClick

    companion object {
        @JvmStatic
        val TAG: String = BaseBookingCalendarFragment::class.java.simpleName!!

        const val EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID"
        const val EXTRA_ADDITIONAL_SERVICE_IDS = "EXTRA_ADDITIONAL_SERVICE_IDS"

        // Index of the ViewFlipper child that holds the recycler views
        private const val RECYCLER_VIEW_CHILD_ID = 1
    }
}
