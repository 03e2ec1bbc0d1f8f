/*
 * Defines the two sides of the events list screen. The View receives the Presenter's results, and
 * it also acts as the refresh listener and adapter click listener that drives the Presenter.
 */
package com.ralvevex.app6941.fragment.events.list

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.event.EventsResponseModel
import com.ralvevex.app6941.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, BaseEventAdapter.OnEventItemClickListener,
            BaseEventAdapter.OnEventShareItemClickListener, BaseEventAdapter.OnEventAttendItemClickListener,
            BaseEventAdapter.OnEventLocationClickListener, OnDrawerOptionEnabled {


        fun onGetEventsSuccess(eventsResponseModel:EventsResponseModel)
        /**
         * Called for follow-up pages, while onGetEventsSuccess is called for the first page.
         */
        fun onLoadMoreEventsSuccess(eventsResponseModel:EventsResponseModel)
        fun onRequestError(errorId: Int?, errorMsg: String?)
        /**
         * Called with the id of the event whose attendance changed, after a subscribe or
         * unsubscribe call succeeds.
         */
        fun updateEvent(eventId: Long)

    }

    abstract class Presenter : BasePresenter()  {

        abstract fun serverTitle():String?
        abstract fun loadEvents()
        abstract fun loadMoreEvents()
        abstract fun onEventAttendClicked(eventId: Long, isSubscribe:Boolean)
        abstract fun onPause()
        abstract fun shareEvent(fragment: Fragment, event: Event)
        /**
         * Lets the view ask whether another page may be requested now.
         */
        abstract fun shouldLoadMore():Boolean

    }

}
