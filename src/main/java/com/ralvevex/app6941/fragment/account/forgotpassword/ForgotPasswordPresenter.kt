/*
 * Presenter that sends a forgot-password request for the given email, using the app id and
 * repository read once from menuController at construction.
 */
package com.ralvevex.app6941.fragment.account.forgotpassword

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.MyAccountRepository
import timber.log.Timber

class ForgotPasswordPresenter(private val view: ForgotPasswordContract.View, menuController: MenuController) : ForgotPasswordContract.Presenter() {
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val appId: Int = menuController.appId()

    override fun requestForgotPassword(email: String) {
        Timber.d("requestForgotPassword")
        // Both outcomes go straight to the view: success to onForgotRequestSuccess and failure to
        // onForgotRequestError, with no handling in this class.
        myAccountRepository.forgotPassword(appId, email, job,
                onSuccess = view::onForgotRequestSuccess,
                onFailed = view::onForgotRequestError)
    }
}
