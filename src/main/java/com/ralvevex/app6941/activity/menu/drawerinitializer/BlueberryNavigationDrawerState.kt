/*
 * Drawer variant with no profile view: refreshing only shows the logout view when the account
 * manager reports an existing account.
 */
package com.ralvevex.app6941.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(
        adapter: DrawerAdapter,
        logOutView: View,
        menuController: MenuController
) : BaseNavigationDrawerState(adapter, logOutView, menuController) {

    override fun refreshUserProfile() {
        val isUserLoggedIn = menuController.accountManager.isAccountExist()
        setLogOutVisibility(isUserLoggedIn)
    }
}
