/*
 * Declares how the event details screen and its presenter talk: the presenter loads, subscribes,
 * unsubscribes and shares, and reports back through the View callbacks.
 */
package com.ralvevex.app6941.fragment.events.details

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.event.Event

interface EventDetailsContract {

    /**
     * The view also handles swipe-to-refresh and drawer options.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        /**
         * Both the error id and the message may be null.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
        fun onLoadEventSuccess(event: Event)
        fun onSubscribeSuccess()
        fun onUnSubscribeSuccess()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun serverTitle(): String?
        abstract fun loadEventDetails(eventId: Long)
        abstract fun onEventAttendClicked()
        abstract fun shareEvent(fragment: Fragment, event: Event)
        /**
         * Called from the view's pause so the presenter can stop its pending work.
         */
        abstract fun onPause()
    }
}
