/*
 * Event details screen in the substance style, built on BaseEventDetailsFragment. It supplies its
 * own layout and toolbar, shows the start date in front of the address, and styles the attend
 * button by subscription state. initViews picks the attend styling from event.isSubscribed, and
 * the subscribe and unsubscribe success callbacks restyle it through the same helper. Taps on
 * share go to presenter.shareEvent, and taps on the location open MapActivity.
 */
package com.ralvevex.app6941.fragment.events.details

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.maps.MapActivity
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.util.preventMultipleClick
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val share: ImageView by view(R.id.share)

    override fun getLayoutRes() = R.layout.fragment_event_details_substance

    override fun setToolbarTitle(title: String) {
        substanceToolbar.title = title
    }

    /**
     * The substance toolbar is set up before super.onViewCreated, so it is ready before the base
     * class's view setup runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    @SuppressLint("SetTextI18n")
    override fun fillData(event: Event) {
        super.fillData(event)
        // The date is formatted with "MMM dd", so an event starting on 5 March shows as "Mar 05, "
        // followed by the address.
        locationView.text = "${event.startDate.toString("MMM dd")}, " +
                "${event.location.address}"
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        // A subscribed event gets the filled brand-gradient background with white text. Otherwise
        // it gets the stroked background with the substance primary text colour.
        if (event.isSubscribed) {
            initContainerAttend(
                    substanceButtonBg(resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initContainerAttend(
                    substanceButtonStrokeBg(resources, menuController.brandGradient),
                    R.drawable.ic_event_substance_attend, R.string.ATTEND,
                    ContextCompat.getColor(context!!, R.color.text_primary_substance))
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        // Each click handler calls preventMultipleClick on its own view before acting.
        share.setOnClickListener {
            Timber.d("onShareClicked")
            share.preventMultipleClick()
            presenter.shareEvent(this, event)
        }
        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            locationView.preventMultipleClick()
            MapActivity.start(context, event.location, 1)
        }
    }

    /**
     * Sets the background, icon, label and text colour together, so the four always come from the
     * same caller's choice. It is used by initViews and both success callbacks.
     */
    private fun initContainerAttend(bgContainerAttend: StateListDrawable,
                                    @DrawableRes attendIcon: Int,
                                    @StringRes attendText: Int,
                                    attendColor: Int) {
        containerAttend.background = bgContainerAttend
        attendIconView.setImageDrawable(ContextCompat.getDrawable(context!!, attendIcon))
        attendTextView.apply {
            text = context.getString(attendText)
            setTextColor(attendColor)
        }
    }

    /**
     * Same styling as the subscribed branch of initViews.
     */
    override fun onSubscribeSuccess() {
        initContainerAttend(substanceButtonBg(resources, menuController.brandGradient),
                R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
    }

    /**
     * Same styling as the unsubscribed branch of initViews.
     */
    override fun onUnSubscribeSuccess() {
        initContainerAttend(
                substanceButtonStrokeBg(resources, menuController.brandGradient),
                R.drawable.ic_event_substance_attend, R.string.ATTEND,
                ContextCompat.getColor(context!!, R.color.text_primary_substance))
    }

    companion object {

        private val TAG = SubstanceEventDetailsFragment::class.java.name

        /**
         * Puts the id under "EXTRA_EVENT_ID" in the fragment arguments, so it is available when
         * the fragment is created.
         */
        fun newInstance(eventId: Long): SubstanceEventDetailsFragment = SubstanceEventDetailsFragment().apply {
            arguments = Bundle().apply {
                putLong("EXTRA_EVENT_ID", eventId)
            }
        }
    }

}
