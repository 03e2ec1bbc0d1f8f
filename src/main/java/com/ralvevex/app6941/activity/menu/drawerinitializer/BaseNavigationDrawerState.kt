/*
 * Shared base for the drawer variants. Subclasses can toggle the logout view, and counter updates
 * go to the adapter; when the adapter is null, those updates are dropped. Each variant defines
 * refreshUserProfile.
 */
package com.ralvevex.app6941.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app6941.util.extension.android.setVisible

abstract class BaseNavigationDrawerState(
        private val adapter: DrawerAdapter?,
        private val logOutView: View,
        protected val menuController: MenuController
) {

    protected fun setLogOutVisibility(isVisible: Boolean) {
        setVisible(logOutView, isVisible)
    }

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        adapter?.updateItemCounter(itemType, counter)
    }

    abstract fun refreshUserProfile()
}
