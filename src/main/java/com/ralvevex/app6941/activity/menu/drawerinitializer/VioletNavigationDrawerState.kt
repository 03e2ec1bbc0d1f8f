/*
 * Specialises BaseNavigationDrawerState for the violet drawer, deciding logout visibility from
 * whether a stored account can be restored.
 */
package com.ralvevex.app6941.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(adapter: DrawerAdapter?,
                                 logOutView: View,
                                 menuController: MenuController) : BaseNavigationDrawerState(adapter, logOutView, menuController) {

    /**
     * Logout is shown only when restoreAccount returns an account, and a null result hides it.
     */
    override fun refreshUserProfile() {
        setLogOutVisibility(menuController.accountManager.restoreAccount() != null)
    }
}
