/*
 * Presenter for the login dialog: each request goes through the account repository, is bound to
 * job, and reports back through view callbacks. Login and registration share one chain: store the
 * returned tokens, fetch the account, save it to the server, then mark the session logged in and
 * notify the view. A failure at any step goes to onLoginError.
 */
package com.ralvevex.app6941.fragment.account.logindialog

import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.model.account.acountmodel.Account
import timber.log.Timber

class LoginDialogFragmentPresenter(val view: LoginDialogContact.View,
                                   baseContract: BaseContract) : LoginDialogContact.Presenter() {

    private val myAccountRepository = baseContract.myAccountRepository
    /**
     * Read once at construction, so every request from this presenter uses the same appId.
     */
    private val appId = baseContract.appId()
    private val accountManager: AccountManager = baseContract.accountManager

    override fun requestLoginTypes() {
        Timber.d("requestLoginTypes")
        myAccountRepository.getLoginTypes(job,
                view::onGetLoginTypesSuccess,
                view::onGetLoginTypesError)
    }

    /**
     * A successful registration goes through the same token and account chain as login, so it
     * leaves the user logged in.
     */
    override fun registerUser(email: String, password: String, deviceId: String) {
        myAccountRepository.register(appId, email, password, deviceId, job,
                { tokenDto ->
                    accountManager.storeToken(tokenDto.accessToken, tokenDto.refreshToken)
                    saveAccount()
                }, view::onLoginError)
    }

    override fun requestForgotPassword(email: String) {
        myAccountRepository.forgotPassword(appId, email, job,
                view::onForgotRequestSuccess,
                view::onForgotRequestError)
    }

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, job,
                { tokenDto ->
                    accountManager.storeToken(tokenDto.accessToken, tokenDto.refreshToken)
                    saveAccount()
                },
                view::onLoginError)
    }

    /**
     * Fetches the current account and hands it straight to the server save, so the name covers
     * this fetch-then-upload pair.
     */
    private fun saveAccount() {
        myAccountRepository.getAccount(job,
                { account -> requestSaveAccountSettingsToServer(account) },
                view::onLoginError)
    }

    private fun requestSaveAccountSettingsToServer(account: Account) {
        myAccountRepository.saveAccount(account, job,
                this::onAccountSaved,
                view::onLoginError)
    }

    /**
     * The session is marked logged in only here, after the server save has succeeded, and
     * onLoginSuccess follows it.
     */
    private fun onAccountSaved(account: Account) {
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }
}
