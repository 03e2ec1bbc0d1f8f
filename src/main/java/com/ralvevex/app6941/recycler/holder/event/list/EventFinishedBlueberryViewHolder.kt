/*
 * List row for a finished event, and base class for the upcoming-event row. bind extends the base
 * with the description, the formatted start date and the address. initListeners forwards share and
 * location taps to the listeners held by the base class.
 */
package com.ralvevex.app6941.recycler.holder.event.list

import android.support.annotation.CallSuper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app6941.util.getDefaultDate
import com.ralvevex.app6941.util.preventMultipleClick

import timber.log.Timber

open class EventFinishedBlueberryViewHolder(itemView: View,
                               menuController: MenuController,
                               onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                               onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val descriptionView = itemView.findViewById<TextView>(R.id.description)
    private val dateView = itemView.findViewById<TextView>(R.id.date)
    private val shareContainer = itemView.findViewById<LinearLayout>(R.id.container_share)
    private val locationContainer = itemView.findViewById<LinearLayout>(R.id.container_location)

    @CallSuper
    override fun bind(event: Event) {
        super.bind(event)
        descriptionView.text = event.description
        dateView.text = getDefaultDate(event.startDate)
        // locationView is declared in the base class but only filled here.
        locationView.text = event.location.address
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        shareContainer.setOnClickListener {
            Timber.d("onShareClicked")
            // preventMultipleClick is applied to the container before the listener is notified;
            // the location click below follows the same order.
            shareContainer.preventMultipleClick()
            // The whole Event captured at bind time is handed on, not just its id.
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        locationContainer.setOnClickListener {
            Timber.d("onLocationClicked")
            locationContainer.preventMultipleClick()
            onEventLocationClickListener.onEventLocationClick(event)
        }
    }
}
