/*
 * Fetches the account through the base contract's repository and hands the result to the view's
 * login success or error callback.
 */
package com.ralvevex.app6941.fragment.account.websociallogin

import com.ralvevex.app6941.activity.base.BaseContract

class WebSocialLoginPresenter(val view: WebSocialLoginContract.View,
                              private val baseContract: BaseContract) : WebSocialLoginContract.Presenter() {

    override fun getAccount() {
        baseContract.myAccountRepository.getAccount(job, view::onLoginSuccess, view::onLoginError)
    }
}
