/*
 * Drawer variant with a profile view. Refreshing restores the account, shows the logout view only
 * if an account was restored, and passes that account, or its absence, to the profile view.
 */
package com.ralvevex.app6941.activity.menu.drawerinitializer

import android.view.View
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.account.acountmodel.Account
import com.ralvevex.app6941.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app6941.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(
        adapter: DrawerAdapter,
        private val userProfileView: SubstanceDrawerUserProfileView?,
        logOutView: View,
        menuController: MenuController
) : BaseNavigationDrawerState(adapter, logOutView, menuController) {

    override fun refreshUserProfile() {
        val account = menuController.accountManager.restoreAccount()
        val isUserLoggedIn = account != null
        setLogOutVisibility(isUserLoggedIn)
        setUserProfile(account)
    }

    private fun setUserProfile(account: Account?) {
        // The profile view is optional; when it is null, only the logout visibility changes.
        userProfileView?.let {
            if (account != null) {
                userProfileView.setUserAccount(account)
            } else {
                userProfileView.setNoUserAccount()
            }
        }
    }
}
