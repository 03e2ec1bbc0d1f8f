/*
 * List row for an upcoming event that extends the finished-event row with an attend button. bind
 * runs the parent binding first, then outlines the attend container in the brand colour and
 * restyles it through initViews for the subscribed or unsubscribed state. initListeners adds the
 * attend click on top of the inherited share, location and image clicks.
 */
package com.ralvevex.app6941.recycler.holder.event.list

import android.graphics.Color
import android.support.annotation.ColorInt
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
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.setVisible

import timber.log.Timber

class EventDefaultBlueberryViewHolder(itemView: View,
                                      menuController: MenuController,
                                      onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                      private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                      onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : EventFinishedBlueberryViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val containerAttend = itemView.findViewById<LinearLayout>(R.id.container_attend)
    private val attendIconView = itemView.findViewById<ImageView>(R.id.attend_icon)
    private val attendTextView = itemView.findViewById<TextView>(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)

        val brandColor = menuController.brandColor
        containerAttend.colorizeBackgroundStroke(brandColor)

        // Subscribed rows get a brand-filled button with white text and the attended icon.
        // Otherwise the button is white, with brand-coloured text and the attend icon tinted to
        // the brand colour.
        if (event.isSubscribed) {
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            attendIconView.drawable.colorizeDrawable(brandColor)
        }

        // Visible exactly when canSubscribe and isSubscribed differ. canSubscribe true and not
        // subscribed shows Attend, canSubscribe false and subscribed shows Attending, and both
        // true or both false hide the button.
        containerAttend.setVisible((event.canSubscribe && !event.isSubscribed) || (!event.canSubscribe && event.isSubscribed))
    }

    /**
     * Applies one state's fill colour, icon, label and text colour. The stroke colour is set
     * separately in bind and does not change with state.
     */
    private fun initViews(@ColorInt attendShapeColor: Int, @DrawableRes attendIcon: Int, @StringRes attendText: Int, @ColorInt attendTextColor: Int) {
        containerAttend.colorizeBackgroundShape(attendShapeColor)
        attendIconView.setImageDrawable(ContextCompat.getDrawable(attendIconView.context, attendIcon))
        attendTextView.text = attendTextView.context.getString(attendText)
        attendTextView.setTextColor(attendTextColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)

        containerAttend.setOnClickListener {
            Timber.d("onAttendClicked")
            // Passes the opposite of the bound subscription state, so a subscribed row asks to
            // unsubscribe and an unsubscribed row asks to subscribe. The value reflects the event
            // as of the last bind.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
