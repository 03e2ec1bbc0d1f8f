/*
 * Shows one event's details in its own layout, building on BaseEventDetailsFragment by overriding
 * its fill, view-setup and listener hooks. The attend button has two looks: attended has a
 * brand-colored background with white text, and not attended has a white background with
 * brand-colored text and a brand-tinted icon. Both initViews and the presenter's subscribe and
 * unsubscribe callbacks apply these looks through initAttendTextView. Share and location taps go
 * to the presenter and to MapActivity.
 */
package com.ralvevex.app6941.fragment.events.details

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.maps.MapActivity
import com.ralvevex.app6941.model.event.Event
import com.ralvevex.app6941.util.preventMultipleClick
import com.ralvevex.app6941.util.getDefaultDate
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape

import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {
        /**
         * Builds the fragment with the event id in its arguments, so the id is kept when the
         * system recreates the fragment.
         */
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment {
            val fragment = BlueberryEventDetailsFragment()
            val bundle = Bundle()
            bundle.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each of these views is resolved through the view delegate, so they should be read only once
     * the layout exists.
     */
    private val statusBar by view<View>(R.id.statusBar)
    private val dateView by view<TextView>(R.id.date)
    private val containerShare by view<LinearLayout>(R.id.container_share)
    private val containerLocation by view<LinearLayout>(R.id.container_location)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Styles the toolbar and status bar before the base class's onViewCreated runs.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun fillData(event: Event) {
        // The base fills the shared fields first; this adds the formatted start date and the
        // address.
        super.fillData(event)
        dateView.text = getDefaultDate(event.startDate)
        locationView.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        // The brand color is read once and used for both the stroke and the matching state.
        val brandColor = menuController.brandColor
        // The stroke is brand-colored in both states, so only the fill tells the states apart.
        containerAttend.colorizeBackgroundStroke(brandColor)
        // For example, a subscribed event gets a brand-filled container with white text, while an
        // unsubscribed one gets a white container with brand text.
        if (event.isSubscribed) {
            initAttendTextView(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // Only the not-attended icon is tinted; the attended icon is drawn with its own colors
            // on the brand background.
            attendIconView.drawable.colorizeDrawable(brandColor)
        }
    }

    override fun setListeners(event: Event) {
        // The base listeners are set first, then the share and location taps are added.
        super.setListeners(event)
        containerShare.setOnClickListener {
            Timber.d("onShareClicked")
            // preventMultipleClick is called on the container before the share starts.
            containerShare.preventMultipleClick()
            presenter.shareEvent(this, event)
        }
        containerLocation.setOnClickListener {
            Timber.d("onLocationClicked")
            containerLocation.preventMultipleClick()
            // Opens the map for the event's location.
            MapActivity.start(context, event.location, 1)
        }
    }

    /**
     * Sets the container fill, the icon, the label and the text color together, so the four always
     * match one state.
     */
    private fun initAttendTextView(containerAttendColor: Int, @DrawableRes drawableRes: Int,
            @StringRes textRes: Int, textColor: Int) {
        containerAttend.colorizeBackgroundShape(containerAttendColor)
        // The !! throws if the fragment is not attached to a context.
        attendIconView.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))
        attendTextView.apply {
            // Inside apply, context is the TextView's own context, not the fragment's nullable
            // one.
            setText(context.getString(textRes))
            setTextColor(textColor)
        }
    }

    override fun onSubscribeSuccess() {
        // Shows the same attended look that initViews uses for a subscribed event.
        initAttendTextView(menuController.brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
    }

    override fun onUnSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
        // Repeats the icon tint from the not-attended branch of initViews, because
        // setImageDrawable just put in an untinted drawable.
        attendIconView.drawable.colorizeDrawable(brandColor)
    }

    override fun getLayoutRes() = R.layout.fragment_event_details_blueberry
}
