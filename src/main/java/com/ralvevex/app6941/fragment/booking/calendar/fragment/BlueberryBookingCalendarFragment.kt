/*
 * Shows a booking calendar in which a horizontal strip of dates, a grid of calendar slots, a
 * vertical column of times and a strip of recommended dates work together. Scroll listeners copy
 * each movement onto the paired view, and they detach that view's own listener during the copied
 * scroll so the movement does not bounce back. The presenter pushes dates, times and slots in
 * through the view contract. setTimes has to run before any slot call, because it creates the
 * lateinit calendar adapter. When the last date is fully visible, the next page is requested, and
 * the first fully visible date sets the month and year labels.
 */
package com.ralvevex.app6941.fragment.booking.calendar.fragment

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app6941.fragment.booking.calendar.presenter.BlueberryBookingCalendarPresenter
import com.ralvevex.app6941.model.booking.CalendarItem
import com.ralvevex.app6941.model.booking.RecommendedDate
import com.ralvevex.app6941.model.booking.single.FullCalendar
import com.ralvevex.app6941.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app6941.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app6941.recycler.adapter.booking.date.BlueberryBookingDateAdapter
import com.ralvevex.app6941.recycler.adapter.booking.recommendeddate.BlueberryRecommendedDateAdapter
import com.ralvevex.app6941.recycler.adapter.booking.staff.BlueberryBookingStaffAdapter
import com.ralvevex.app6941.recycler.adapter.booking.time.BlueberryBookingTimeAdapter
import com.ralvevex.app6941.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app6941.recycler.decoration.GridDividerItemDecoration
import com.ralvevex.app6941.util.colorizeButtons
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import timber.log.Timber

class BlueberryBookingCalendarFragment : BaseBookingCalendarFragment(), BookingCalendarContract.BlueberryView {

    private val statusBar by view<View>(R.id.top_status_bar)
    private val staffDivider by view<View>(R.id.staff_divider)
    private val calendarNestedScroll by view<NestedScrollView>(R.id.calendar_nested_scroll)
    private val timeNestedScroll by view<NestedScrollView>(R.id.time_nested_scroll)
    private val recyclerCalendar by view<RecyclerView>(R.id.recycler_calendar)
    private val yearView by view<TextView>(R.id.year)
    private val recyclerRecommendedDates: RecyclerView by view(R.id.recycler_recommended_dates)

    private lateinit var bookingCalendarAdapter: BlueberryBookingCalendarAdapter
    private lateinit var bookingRecommendedDatesAdapter: BlueberryRecommendedDateAdapter
    private lateinit var bookingTimesAdapter: BlueberryBookingTimeAdapter

    /**
     * Passes the time column's absolute scroll position to the calendar's vertical scroll, so each
     * time label stays level with its grid row.
     */
    private val onTimeScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ ->
        setVerticalScrollingCalendar(scrollX, scrollY)
    }

    /**
     * The reverse pairing: vertical scrolling of the calendar moves the time column to the same
     * absolute position.
     */
    private val onCalendarVerticalScrollListener = NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, _, _ ->
        setScrollingTime(scrollX, scrollY)
    }

    /**
     * The dates strip reports relative deltas, and scrollBy applies them to the grid. The two stay
     * aligned only if they start from the same offset, which is why setCalendarItems resets both
     * to position 0.
     */
    private val onDateScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setHorizontalScrollingCalendar(dx, dy)
            addNewMonth()
        }
    }

    /**
     * The reverse of onDateScrollListener: grid deltas are copied to the dates strip. Both
     * directions then check pagination and the month label.
     */
    private val onCalendarHorizontalScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            setScrollingDate(dx, dy)
            addNewMonth()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.getBrandColor(), nextButton)

        // The year starts from the current clock. updateMonth overwrites it once scrolling reaches
        // a date in another month.
        val time = LocalDateTime.now()
        yearView.text = time.year.toString()

        // This runs before any presenter callback can reach fillRecommendedDates or
        // onRecommendedDateItemClick, which need the lateinit adapter.
        initRecommendedDatesRecycler()
    }

    /**
     * rowCount is the number of times, so a horizontal grid fills each column from top to bottom.
     * With 4 times, items 0–3 form the first column and item 4 starts the second.
     */
    private fun initCalendarRecycler(rowCount: Int) {
        recyclerCalendar.layoutManager = GridLayoutManager(recyclerCalendar.context, rowCount, GridLayoutManager.HORIZONTAL, false)
        recyclerCalendar.addItemDecoration(GridDividerItemDecoration(recyclerCalendar.context, R.drawable.background_booking_calendar_item_border))

        bookingCalendarAdapter = BlueberryBookingCalendarAdapter(this)
        recyclerCalendar.adapter = bookingCalendarAdapter
    }

    private fun initRecommendedDatesRecycler() {
        recyclerRecommendedDates.setHasFixedSize(true)
        recyclerRecommendedDates.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerRecommendedDates.addItemDecoration(BookingSubstanceSpaceItemDecoration(recyclerRecommendedDates.context))
        bookingRecommendedDatesAdapter = BlueberryRecommendedDateAdapter(menuController, this)
        recyclerRecommendedDates.adapter = bookingRecommendedDatesAdapter
    }

    override fun initTimesRecycler() {
        // Reads the inherited recyclerTimes once into a local before it is configured.
        val recyclerTimes = recyclerTimes
        recyclerTimes.setHasFixedSize(true)
        recyclerTimes.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        bookingTimesAdapter = BlueberryBookingTimeAdapter()
        recyclerTimes.adapter = bookingTimesAdapter
    }

    override fun getBookingCalendarPresenter(serviceId: Int, additionalServiceIds: List<Int>): BlueberryBookingCalendarPresenter {
        return BlueberryBookingCalendarPresenter(this, menuController, serviceId, additionalServiceIds)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff divider is shown only when there are no additional services.
        staffDivider.setVisible(additionalServiceIds.isEmpty())
    }

    /**
     * The click handler passed here is this class's override, which also clears the slot
     * selection.
     */
    override fun getStaffAdapter() = BlueberryBookingStaffAdapter(menuController, getOnBookingStaffItemClick())

    override fun getDatesAdapter() = BlueberryBookingDateAdapter(menuController)

    override fun fillRecommendedDates(recommendedDates: List<RecommendedDate>) {
        bookingRecommendedDatesAdapter.setRecommendedDates(recommendedDates)
    }

    /**
     * Base-class listeners are registered first. Then each view gets the listener that mirrors it
     * onto its partner.
     */
    override fun initListeners() {
        super.initListeners()
        recyclerDates.addOnScrollListener(onDateScrollListener)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    /**
     * scrollTo fires onScrollChange, so a no-op listener is swapped in first. Otherwise the
     * calendar would call setScrollingTime, which would call back here in a loop. The real
     * listener is restored afterwards.
     */
    private fun setVerticalScrollingCalendar(dx: Int, dy: Int) {
        calendarNestedScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })
        calendarNestedScroll.scrollTo(dx, dy)
        calendarNestedScroll.setOnScrollChangeListener(onCalendarVerticalScrollListener)
    }

    private fun setHorizontalScrollingCalendar(dx: Int, dy: Int) {
        // clearOnScrollListeners removes every scroll listener on the grid. Only
        // onCalendarHorizontalScrollListener is added back after scrollBy.
        recyclerCalendar.clearOnScrollListeners()
        recyclerCalendar.scrollBy(dx, dy)
        recyclerCalendar.addOnScrollListener(onCalendarHorizontalScrollListener)
    }

    private fun setScrollingDate(dx: Int, dy: Int) {
        // The same guard as the other mirroring methods: listeners are removed so the copied
        // scrollBy does not trigger setHorizontalScrollingCalendar again. Only
        // onDateScrollListener is re-added.
        val recyclerDates = recyclerDates
        recyclerDates.clearOnScrollListeners()
        recyclerDates.scrollBy(dx, dy)
        recyclerDates.addOnScrollListener(onDateScrollListener)
    }

    private fun setScrollingTime(dx: Int, dy: Int) {
        // A no-op listener stands in during scrollTo so the time column does not push its position
        // back to the calendar.
        timeNestedScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> })
        timeNestedScroll.scrollTo(dx, dy)
        timeNestedScroll.setOnScrollChangeListener(onTimeScrollListener)
    }

    /**
     * Both horizontal listeners call this on every scroll event. It runs the pagination check
     * first and then updates the month label.
     */
    private fun addNewMonth() {
        updateDatesList()
        updateMonth()
    }

    private fun updateDatesList() {
        // This fires when the final date is fully visible. With 31 dates loaded, seeing position
        // 30 asks the presenter for the next page, which comes back through addMonthDates.
        if (dateLayoutManager.findLastCompletelyVisibleItemPosition() == bookingDatesAdapter.itemCount - 1) {
            presenter.requestPaginationCalendar()
        }
    }

    private fun updateMonth() {
        val findFirstCompletelyVisibleItemPosition: Int = dateLayoutManager.findFirstCompletelyVisibleItemPosition()
        // The month is taken from the first fully visible date, not the centre one.
        val anotherMonth: LocalDateTime = bookingDatesAdapter.getDateByPosition(findFirstCompletelyVisibleItemPosition)

        // The labels are rewritten only when the short month text changes. The year is set in the
        // same step, so scrolling from December into January updates both.
        if (anotherMonth.monthOfYear().asShortText != monthView.text.toString()) {
            monthView.text = anotherMonth.monthOfYear().asShortText
            yearView.text = anotherMonth.year.toString()
        }
    }

    /**
     * A new set of dates replaces the old one and the strip returns to the start.
     */
    override fun setMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.setDates(dates)
        recyclerDates.scrollToPosition(0)
    }

    /**
     * This appends a pagination page and leaves the scroll position as it is.
     */
    override fun addMonthDates(dates: List<LocalDateTime>) {
        bookingDatesAdapter.addDates(dates)
    }

    override fun setTimes(times: List<LocalTime>) {
        // The times decide how many rows the grid has, so the calendar recycler and its adapter
        // are rebuilt here.
        bookingTimesAdapter.setTimes(times)
        initCalendarRecycler(times.size)
    }

    /**
     * Both the grid and the dates strip go back to position 0, which re-aligns the views that
     * mirror each other by deltas.
     */
    override fun setCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
        recyclerCalendar.scrollToPosition(0)
        recyclerDates.scrollToPosition(0)
    }

    /**
     * This swaps in new slots while keeping both strips where they are.
     */
    override fun setCalendarItemsWithoutScroll(times: List<CalendarItem>) {
        bookingCalendarAdapter.setCalendarItems(times)
    }

    override fun addCalendarItems(times: List<CalendarItem>) {
        bookingCalendarAdapter.addCalendarItems(times)
    }

    override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {
        Timber.d("onBookingCalendarItemClick")
        // The next button is made visible and then faded to full opacity, since it may have been
        // left transparent.
        nextButton.setVisible(true) // Show button
        nextButton.animate().alpha(1f).start()

        // The adapter highlight is set first, then the chosen slot is stored in the presenter.
        bookingCalendarAdapter.selectItem(position)
        presenter.setSelectedCalendarItem(calendarItem)
    }

    override fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int) {
        Timber.d("onRecommendedDateItemClick")
        bookingRecommendedDatesAdapter.selectItem(position)
        // The recommended date's position in the dates strip is looked up for both the scroll and
        // the selection. The smooth scroll fires onDateScrollListener, so the grid moves with it.
        recyclerDates.smoothScrollToPosition(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
        bookingDatesAdapter.selectItem(bookingDatesAdapter.getItemPositionByValue(recommendedDate.date))
    }

    override fun onRequestDefaultFullCalendarSuccess(response: FullCalendar) {
        // Times are requested before the base class handles the response. The recommended dates
        // from the same response fill their strip.
        presenter.fetchTimes()
        this.fillRecommendedDates(response.recommendedDates)
        super.onRequestDefaultFullCalendarSuccess(response)
    }

    override fun onRequestSuggestedFullCalendarSuccess(response: FullSuggestedCalendar) {
        presenter.fetchTimes()
        this.fillRecommendedDates(response.recommendedDates)
        super.onRequestSuggestedFullCalendarSuccess(response)
    }

    /**
     * This wraps the base staff-click handler. After the base logic runs, every slot selection is
     * cleared, so a slot chosen for a previous staff member does not stay highlighted.
     */
    override fun getOnBookingStaffItemClick(): (Int, Int) -> Unit {
        return { firstIndex: Int, secondIndex: Int ->
            super.getOnBookingStaffItemClick()(firstIndex, secondIndex)
            bookingCalendarAdapter.unSelectAll()
        }
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_blueberry

    companion object {

        val TAG: String = BlueberryBookingCalendarFragment::class.java.simpleName

        /**
         * additionalServiceIds is cast, not copied, so it must be an ArrayList at runtime or a
         * ClassCastException is thrown. The keys are written here for the base class to read back.
         */
        fun newInstance(serviceId: Int, additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
            val fragment = BlueberryBookingCalendarFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_SERVICE_ID", serviceId)
            bundle.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", additionalServiceIds as ArrayList<Int>)
            fragment.arguments = bundle
            return fragment
        }
    }
}
