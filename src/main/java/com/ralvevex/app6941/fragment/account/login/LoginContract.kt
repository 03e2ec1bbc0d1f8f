/*
 * Contract between the login screen and its presenter: the presenter asks for a login or for the
 * login types and answers through the View callbacks.
 */
package com.ralvevex.app6941.fragment.account.login

import android.support.annotation.StringRes
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.network.LoginTypeModel

interface LoginContract {
    interface View {
        fun onLoginSuccess()
        /**
         * An error may come as a string resource id, a raw message, or neither, since both default
         * to null.
         */
        fun onLoginError(@StringRes errorId: Int? = null, errorMsg: String? = null)
        fun onGetLoginTypesError(@StringRes errorId: Int? = null, errorMsg: String? = null)
        fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestLogin(email: String, password: String)
        abstract fun requestLoginTypes()
    }
}
