/*
 * Logs a user in as a two-step chain. The login call returns tokens, which are stored in the
 * account manager; then the account is fetched, the user is marked logged in, and the view is told
 * it succeeded. A failure at either step goes to onLoginError.
 */
package com.ralvevex.app6941.fragment.account.login

import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.component.network.repository.MyAccountRepository
import com.ralvevex.app6941.model.account.acountmodel.Account
import timber.log.Timber

class LoginPresenter(private val view: LoginContract.View, baseContract: BaseContract) : LoginContract.Presenter() {
    private val myAccountRepository: MyAccountRepository = baseContract.myAccountRepository
    private val appId: Int = baseContract.appId()
    private val accountManager: AccountManager = baseContract.accountManager

    override fun requestLogin(email: String, password: String) {
        myAccountRepository.login(appId, email, password, job,
                onSuccess = { authResponse ->
                    accountManager.storeToken(authResponse.accessToken, authResponse.refreshToken)
                    saveAccount()
                },
                onFailed = view::onLoginError)
    }

    private fun saveAccount() {
        Timber.d("saveAccount")
        myAccountRepository.getAccount(job,
                onSuccess = this::onAccountSaved,
                onFailed = view::onLoginError)
    }

    private fun onAccountSaved(account: Account) {
        // The session is set up before onLoginSuccess, so the view already sees a logged-in user
        // when it reacts.
        LoggedUserSessionHelper.logInUser(accountManager, account)
        view.onLoginSuccess()
    }

    override fun requestLoginTypes() {
        myAccountRepository.getLoginTypes(job,
                onSuccess = view::onGetLoginTypesSuccess, onFailed = view::onLoginError)
    }
}
