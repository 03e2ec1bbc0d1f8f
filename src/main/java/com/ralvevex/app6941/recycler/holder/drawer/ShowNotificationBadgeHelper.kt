/*
 * Shows the drawer badge only for chat entries with a positive counter and hides it for all
 * others.
 */
package com.ralvevex.app6941.recycler.holder.drawer

import com.ralvevex.app6941.model.DrawerItem
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.util.extension.android.isVisible
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.view.NotificationBadgeView

fun showNotificationBadgeIfNeed(item: DrawerItem, brandColor: Int, textColor: Int, notificationBadgeView: NotificationBadgeView) {
    val counter = item.counter
    // A CHAT item with counter 0 is hidden. A CHAT item with counter 3 is shown with "3".
    notificationBadgeView.setVisible(item.type === NavigationItem.MenuType.CHAT && counter > 0)
    // Count and colors are set only when the badge is visible.
    if (notificationBadgeView.isVisible) {
        notificationBadgeView.setNotificationCount(counter)
        notificationBadgeView.setBadgeColor(brandColor)
        notificationBadgeView.setTextColor(textColor)
    }
}
