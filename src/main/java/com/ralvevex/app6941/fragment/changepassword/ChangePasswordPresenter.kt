/*
 * Sends a change-password request to the account repository taken from the menu controller,
 * passing the inherited job and the view's success and error methods as callbacks.
 */
package com.ralvevex.app6941.fragment.changepassword

import com.ralvevex.app6941.activity.menu.MenuController

class ChangePasswordPresenter(private val view: ChangePasswordContract.View,
                              menuController: MenuController) : ChangePasswordContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        myAccountRepository.changePassword(currentPassword, newPassword, job,
                view::onPasswordChanged,
                view::onRequestError)
    }
}
