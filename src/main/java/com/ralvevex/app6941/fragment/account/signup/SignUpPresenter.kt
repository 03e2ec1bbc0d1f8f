/*
 * Registers a user through two chained asynchronous repository calls, both given the inherited
 * job. register stores the returned access and refresh tokens in the AccountManager. getAccount
 * then fetches the account, and LoggedUserSessionHelper logs it in before the view is told of
 * success. A failure at either step goes straight to view.onRegisterError, and the chain stops
 * there.
 */
package com.ralvevex.app6941.fragment.account.signup

import com.ralvevex.app6941.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.model.account.acountmodel.Account
import timber.log.Timber

class SignUpPresenter(val view: SignUpContract.View, menuController: MenuController) : SignUpContract.Presenter() {

    private val myAccountRepository = menuController.getMyAccountRepository()
    private val appId = menuController.appId()
    private val accountManager: AccountManager = menuController.accountManager

    override fun registerUser(email: String, password: String, deviceId: String) {
        Timber.d("registerUser")
        myAccountRepository.register(appId, email, password, deviceId, job,
                { registerModel ->
                    accountManager.storeToken(registerModel.accessToken, registerModel.refreshToken)
                    // Runs only after the tokens are stored, so the account request always follows
                    // a successful register.
                    saveAccount()
                }, view::onRegisterError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(job,
                { account -> onRegisterSuccess(account) },
                view::onRegisterError)
    }

    private fun onRegisterSuccess(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onRegisterSuccess()
    }
}
