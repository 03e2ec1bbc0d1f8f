/*
 * Loads one event's details from EventRepository and keeps the result, so that attend taps can
 * choose between subscribing and unsubscribing. After a repository call succeeds, the local copy
 * of the event is updated and the view is told; if a call fails, the view gets onRequestError.
 * Sharing builds a message from the app's share settings and keeps the helper so that onPause can
 * cancel it.
 */
package com.ralvevex.app6941.fragment.events.details

import android.support.v4.app.Fragment

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.EventRepository
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.model.tool.ShareMessageBuilder
import com.ralvevex.app6941.util.ShareHelper

import timber.log.Timber

class EventDetailsPresenter(
        private val view: EventDetailsContract.View,
        private val menuController: MenuController
) : EventDetailsContract.Presenter() {

    companion object {
        /**
         * Marks that no event has been loaded yet.
         */
        private const val NO_EVENT_ID = -1L
    }

    private val eventRepository: EventRepository = menuController.eventRepository
    private var shareHelper: ShareHelper? = null
    /**
     * Set only when the load succeeds; calling onEventAttendClicked before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var event: Event
    private var eventId = NO_EVENT_ID

    override fun serverTitle(): String? {
        return menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)
    }

    override fun loadEventDetails(eventId: Long) {
        Timber.d("loadEventDetails")
        // The id is stored before the request so that later subscribe calls use it.
        this.eventId = eventId
        eventRepository.getEventDetails(eventId, job,
                onSuccess = {
                    event = it
                    view.onLoadEventSuccess(it)
                },
                onFailed = view::onRequestError
        )
    }

    override fun onEventAttendClicked() {
        // The choice comes from the cached event, not from a new request.
        if (!event.isSubscribed) {
            subscribe()
        } else {
            unSubscribe()
        }
    }

    private fun subscribe() {
        Timber.d("subscribe")
        // On success both flags are flipped on the local copy: isSubscribed true and canSubscribe
        // false become false and true. Nothing is reloaded from the server.
        eventRepository.subscribeEvent(eventId, job,
                onSuccess = {
                    event = event.copy(isSubscribed = !event.isSubscribed, canSubscribe = !event.canSubscribe)
                    view.onSubscribeSuccess()
                },
                onFailed = view::onRequestError
        )
    }

    private fun unSubscribe() {
        Timber.d("unSubscribe")
        eventRepository.unSubscribeEvent(eventId, job,
                onSuccess = {
                    event = event.copy(isSubscribed = !event.isSubscribed, canSubscribe = !event.canSubscribe)
                    view.onUnSubscribeSuccess()
                },
                onFailed = view::onRequestError
        )
    }

    override fun onPause() {
        // Does nothing if nothing has been shared yet.
        shareHelper?.attemptCancelTask()
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        // The !! throws if the fragment is detached.
        val message = ShareMessageBuilder.createShareEventMessage(fragment.context!!,
                menuController.appConfigStorage().appSettings().shareConfig, event)
        val brand = menuController.appConfigStorage().appBrand()
        // A new helper replaces the old one on each share, so onPause can cancel only the latest
        // share.
        shareHelper = ShareHelper(fragment, message, null, null, brand)
        shareHelper!!.share()
    }
}
