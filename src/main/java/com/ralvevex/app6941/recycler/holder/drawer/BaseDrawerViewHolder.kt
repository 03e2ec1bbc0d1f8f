/*
 * Binds one drawer menu entry. It sets the title, passes the item to the shared badge helper with
 * colors supplied by the subclass, and sends row clicks to the item's own listener. Subclasses
 * pick the colors through the two abstract properties, which bind reads once each.
 */
package com.ralvevex.app6941.recycler.holder.drawer

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.DrawerItem
import com.ralvevex.app6941.view.NotificationBadgeView

abstract class BaseDrawerViewHolder(itemView: View, protected val brandColor: Int) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both views are looked up once when the holder is built, not on every bind.
     */
    private val drawerItemView = itemView.findViewById<TextView>(R.id.item_text)
    private val notificationBadgeView = itemView.findViewById<NotificationBadgeView>(R.id.notification_badge_view)

    @CallSuper
    open fun bind(drawerItem: DrawerItem) {
        drawerItemView.text = drawerItem.title
        // The background color is passed to the helper as the badge color.
        val itemBackgroundColor = backgroundColor
        val itemTextColor = textColor
        showNotificationBadgeIfNeed(drawerItem, itemBackgroundColor, itemTextColor, notificationBadgeView)
        // The listener is replaced on every bind, so a recycled row runs the current item's
        // action.
        itemView.setOnClickListener { drawerItem.onClickedListener.run() }
    }

    abstract val backgroundColor: Int

    abstract val textColor: Int
}
