/*
 * Event calendar screen built on the substance layout, toolbar and Avenir fonts. It supplies the
 * layout, fonts, views and adapter that the base fragment expects. It sets up the substance
 * toolbar before the base view setup runs, reloads events whenever the user picks a calendar day,
 * and shows an empty image when the day has none.
 */
package com.ralvevex.app6941.fragment.events.calendar

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.recycler.adapter.event.calendar.EventCalendarRecyclerAdapter
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

class SubstanceEventCalendarFragment : BaseEventCalendarFragment() {

    companion object {
        val TAG: String = SubstanceEventCalendarFragment::class.java.simpleName!!

        fun newInstance() = SubstanceEventCalendarFragment()
    }

    override fun getLayoutRes() = R.layout.fragment_event_calendar_substance

    override val HEADER_FONT_PATH: String
        get() = "fonts/avenir/Avenir-Black.ttf"

    override val TEXT_FONT_PATH: String
        get() = "fonts/avenir/Avenir-Roman.ttf"

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val emptyView: ImageView by view(R.id.empty_view)

    /**
     * The adapter is built on first access and then reused; this fragment is passed as its item
     * click listener, as the View contract requires.
     */
    override val recyclerAdapter: EventCalendarRecyclerAdapter by lazy {
        EventCalendarRecyclerAdapter(menuController, this)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // The toolbar is set up before super.onViewCreated, so it is ready when the base class's
        // view setup runs.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
    }

    override fun initCalendarView() {
        super.initCalendarView()
        calendarView.apply {
            // Wrapping the registration in post delays it until the view's message queue runs it,
            // after the current setup has finished.
            post {
                // load the events of the newly selected day
                setOnDateChangedListener { _, date, _ ->
                    val calendar = Calendar.getInstance(Locale.getDefault())
                    // Calendar.set(year, month, day) leaves the hour, minute and second from
                    // getInstance unchanged, so the timestamp is the picked day at the current
                    // time of day.
                    calendar.set(date.year, date.month, date.day)
                    presenter.loadEventsByDate(calendar.timeInMillis)
                }
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onLoadEventsSuccess(events: List<Event>) {
        super.onLoadEventsSuccess(events)
        // The empty image is shown only for an empty list and hidden otherwise; this runs after
        // the base class has handled the events.
        emptyView.setVisible(events.isEmpty())
    }

}
