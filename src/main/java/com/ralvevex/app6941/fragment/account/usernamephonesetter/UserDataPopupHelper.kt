package com.ralvevex.app6941.fragment.account.usernamephonesetter

import android.support.v4.app.FragmentManager

import com.ralvevex.app6941.activity.menu.MenuController

/**
 * Shows input user name and phone popup if the stored account does not contain user`s name or phone (and user login in app)
 * Otherwise calls makeRequestCallback method
 */
object UserDataPopupHelper {

    fun showEnterUserDataPopupIfNecessary(feedMessage: String, menuController: MenuController,
                                          fragmentManager: FragmentManager, makeRequestCallback: MakeRequestCallback) {
        val accountManager = menuController.getAccountManager()
        if (accountManager.isAccountExist()) {
            val account = menuController.getAccountManager().restoreAccount()
            if (account.getFirstName().isNullOrEmpty()
                    || account.getPhoneNumber().isNullOrEmpty()) {
                // The popup is not given feedMessage, so makeRequest is not called on this path.
                menuController.mainTemplate.createUserNamePhonePopup().show(fragmentManager, BaseUserDataInputDialog.TAG)
            } else {
                makeRequestCallback.makeRequest(feedMessage)
            }
        } else {
            // With no stored account there is nothing to check, so the request goes ahead without
            // a prompt.
            makeRequestCallback.makeRequest(feedMessage)
        }
    }

}
