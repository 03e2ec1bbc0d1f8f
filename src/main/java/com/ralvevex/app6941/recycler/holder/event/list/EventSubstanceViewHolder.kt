/*
 * Renders one event row in a list, showing the event's date and address, an attend toggle styled
 * by subscription state, and a finished badge. The base holder's bind runs first and supplies the
 * location view, the finished container, the menu controller and the share and location listeners
 * that this class reuses. On each bind the holder restyles the attend button through initViews and
 * then decides which of the attend button and finished container to show. Click handling reports
 * intents outward; subscription state changes only when the row is bound again with an updated
 * event.
 */
package com.ralvevex.app6941.recycler.holder.event.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app6941.util.preventMultipleClick
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.util.stylefactory.substanceButtonStrokeBg

import org.joda.time.LocalDateTime

import timber.log.Timber

/**
 * Keeps the attend listener itself; the share and location listeners go to the base class, which
 * exposes them to initListeners below.
 */
class EventSubstanceViewHolder(itemView: View,
                               menuController: MenuController,
                               onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                               private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                               onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val share: ImageView = itemView.findViewById(R.id.share)
    private val containerAttend: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconView: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTextView: TextView = itemView.findViewById(R.id.attend_text)

    @SuppressLint("SetTextI18n")
    override fun bind(event: Event) {
        super.bind(event)

        // Builds text such as "Mar 05, " followed by the address, using the default locale for the
        // month name.
        locationView.text = "${event.startDate.toString("MMM dd")}, ${event.location.address}"

        // A subscribed event gets a filled brand-gradient background with white text; otherwise an
        // outlined gradient stroke with the primary substance text color.
        if (event.isSubscribed) {
            val bgContainerAttend = substanceButtonBg(itemView.resources, menuController.brandGradient)
            initViews(bgContainerAttend, R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            val bgContainerAttend = substanceButtonStrokeBg(itemView.resources, menuController.brandGradient)
            initViews(bgContainerAttend, R.drawable.ic_event_substance_attend, R.string.ATTEND, ContextCompat.getColor(itemView.context, R.color.text_primary_substance))
        }

        // Without an end date, an event counts as finished one day after its start
        val eventFinished = event.endDate?.isBefore(LocalDateTime.now()) == true
                || event.endDate == null && event.startDate.plusDays(1).isBefore(LocalDateTime.now())

        // Shown only when exactly one of canSubscribe and isSubscribed is true:
        // canSubscribe=true/isSubscribed=false offers joining,
        // canSubscribe=false/isSubscribed=true still shows attending; both true or both false hide
        // it, as does a finished event.
        containerAttend.setVisible((event.canSubscribe && !event.isSubscribed || !event.canSubscribe && event.isSubscribed) && !eventFinished)
        // The finished container follows the finished flag alone, so a finished event shows it
        // even when the attend button is hidden.
        containerFinished.setVisible(eventFinished)
    }

    /**
     * Applies one visual state to the attend button; each call replaces the background, icon, text
     * and color, so nothing from a previous bind remains.
     */
    private fun initViews(bgContainerAttend: StateListDrawable,
                          @DrawableRes attendIcon: Int,
                          @StringRes attendText: Int,
                          attendColor: Int) {
        containerAttend.background = bgContainerAttend
        attendIconView.setImageDrawable(ContextCompat.getDrawable(attendIconView.context, attendIcon))
        attendTextView.text = attendTextView.context.getString(attendText)
        attendTextView.setTextColor(attendColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        share.setOnClickListener {
            Timber.d("onShareClicked")
            // The share and location clicks are throttled, but the attend click is not.
            preventMultipleClick(share)
            onEventShareItemClickListener.onEventShareItemClick(event)
        }

        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(locationView)
            onEventLocationClickListener.onEventLocationClick(event)
        }

        containerAttend.setOnClickListener {
            Timber.d("onAttendClicked")
            // Sends the requested new state, the negation of the current one, and leaves the views
            // unchanged until a later bind.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
