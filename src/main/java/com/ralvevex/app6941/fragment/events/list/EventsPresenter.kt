/*
 * Drives the events list by fetching pages through the EventRepository with a cursor, tracking
 * whether a request is in flight and whether the last page was reached, and reporting results or
 * errors to the view. Attendance toggles go to the repository, and sharing goes to a ShareHelper.
 * loadMoreEvents does not check shouldLoadMore itself, so the caller has to.
 */
package com.ralvevex.app6941.fragment.events.list

import android.support.v4.app.Fragment

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.EventRepository
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.event.EventsResponseModel
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.model.tool.ShareMessageBuilder
import com.ralvevex.app6941.util.ShareHelper

import timber.log.Timber

class EventsPresenter(private val view: EventsContract.View,
                      private val menuController: MenuController) : EventsContract.Presenter() {

    /**
     * Paging cursor: the id of the last event received, sent by loadMoreEvents. It stays null
     * until a non-empty page arrives.
     */
    private var lastEventId: Long? = null
    private var isLast: Boolean = false
    private var isLoading: Boolean = false

    private var shareHelper: ShareHelper? = null
    private val eventRepository: EventRepository = menuController.eventRepository

    override fun serverTitle(): String? {
        return menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEvents() {
        Timber.d("loadEvents")
        isLoading = true
        // A null cursor requests the first page.
        eventRepository.getEvents(null, job, {
            findLastItemId(it)
            view.onGetEventsSuccess(it)
        }, { errorId, errorMsg ->
            isLoading = false
            view.onRequestError(errorId, errorMsg)
        })
    }

    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")
        isLoading = true
        eventRepository.getEvents(lastEventId, job, {
            findLastItemId(it)
            view.onLoadMoreEventsSuccess(it)
        }, { errorId, errorMsg ->
            isLoading = false
            view.onRequestError(errorId, errorMsg)
        })
    }

    /**
     * Shared success step for both loads: it clears isLoading, takes isLast from the response, and
     * moves the cursor only when the page has data. For example, ids 10, 11, 12 set lastEventId to
     * 12, while an empty page keeps the previous cursor.
     */
    private fun findLastItemId(response: EventsResponseModel) {
        isLoading = false
        isLast = response.isLast
        val data = response.data
        data.takeIf { it.isNotEmpty() }?.let {
            lastEventId = it[it.size-1].id
        }
    }

    override fun shouldLoadMore(): Boolean {
        // This is true after a page with isLast false once no request is pending. It is false
        // while a request runs or once isLast is true.
        return !isLast && !isLoading
    }

    private fun subscribeEvent(eventId: Long) {
        eventRepository.subscribeEvent(eventId, job, {
            // Errors here go to the view without touching isLoading, because paging state is not
            // involved.
            view.updateEvent(eventId)
        }, view::onRequestError)
    }

    private fun unSubscribeEvent(eventId: Long) {
        eventRepository.unSubscribeEvent(eventId, job, {
            view.updateEvent(eventId)
        }, view::onRequestError)
    }

    override fun onEventAttendClicked(eventId: Long, isSubscribe:Boolean) {
        if (isSubscribe) {
            subscribeEvent(eventId)
        } else {
            unSubscribeEvent(eventId)
        }
    }

    override fun onPause() {
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        val shareMessage = ShareMessageBuilder.createShareEventMessage(fragment.context!!,
                menuController.appConfigStorage().appSettings().shareConfig, event)
        val appBrand = menuController.appConfigStorage().appBrand()
        // Each share replaces the previous helper, so onPause can cancel only the most recent one.
        // fragment.context must be non-null, or the !! above throws.
        shareHelper = ShareHelper(fragment, shareMessage, null, null, appBrand)
        shareHelper!!.share()
    }

}
