/*
 * Variant of the event calendar screen that puts the event list in a sliding-up panel, shows the
 * chosen date in a text view and shows an empty-state container when no events come back. It
 * styles the toolbar and status bar before the base setup runs. It then adds a date-change
 * listener that updates the date text and reloads events for the picked day.
 */
package com.ralvevex.app6941.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app6941.util.getSpaceDate
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.setVisible
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import java.util.Calendar
import java.util.Locale

import org.joda.time.LocalDateTime

import timber.log.Timber

class BlueberryEventCalendarFragment : BaseEventCalendarFragment() {

    companion object {
        /**
         * Zero removes the sliding panel's shadow.
         */
        private const val SLIDING_PANEL_SHADOW_HEIGHT = 0
        fun newInstance() = BlueberryEventCalendarFragment()
    }

    /**
     * Lazy, so menuController, which is set in onAttach, already exists when initRecycler first
     * reads the adapter.
     */
    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override val TEXT_FONT_PATH = "fonts/montserrat/Montserrat-Regular.ttf"
    override val HEADER_FONT_PATH: String = "fonts/montserrat/Montserrat-Medium.ttf"

    private val statusBar by view<View>(R.id.statusBar)

    private val slidingLayout by view<SlidingUpPanelLayout>(R.id.sliding_layout)

    private val dateView by view<TextView>(R.id.date)

    private val containerEmpty by view<LinearLayout>(R.id.container_empty)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_event_calendar_blueberry
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before super, so the toolbar and status bar are styled before the base sets up the
        // calendar and recycler and starts the first load.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        initSlidingLayout()

        val time = LocalDateTime.now()
        // Shows today's date until the user picks another day.
        dateView.text = time.getSpaceDate()
    }

    private fun initSlidingLayout() {
        slidingLayout.setShadowHeight(SLIDING_PANEL_SHADOW_HEIGHT)
        // getDimension returns pixels as a float; toInt truncates, so 120.7 becomes 120.
        slidingLayout.setPanelHeight(slidingLayout.resources.getDimension(R.dimen.events_calendar_panel_height).toInt())
    }

    override fun initCalendarView() {
        super.initCalendarView()
        calendarView.apply {
            // Because super runs first, this block is posted after the base's block, so the base
            // settings are applied before this listener is set.
            post {
                setOnDateChangedListener { _, date, _ ->
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Builds the same day-only Calendar as the base month listener, so the header
                    // text and the load use one timestamp.
                    calendar.set(date.year, date.month, date.day)
                    val time = LocalDateTime.fromCalendarFields(calendar)
                    dateView.text = time.getSpaceDate()

                    presenter.loadEventsByDate(calendar.timeInMillis)
                }
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = getString(R.string.CALENDAR)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        // The empty view is toggled before the base shows or hides the recycler, so the two always
        // end up in opposite visibility states.
        containerEmpty.setVisible(events.isEmpty())
        super.onLoadEventsSuccess(events)
    }

}
