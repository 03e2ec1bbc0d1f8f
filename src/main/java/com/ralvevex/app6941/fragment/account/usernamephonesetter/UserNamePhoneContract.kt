/*
 * Pairs a view, told of success or of an error, with a presenter that takes the entered names and
 * phone number and tries to save them.
 */
package com.ralvevex.app6941.fragment.account.usernamephonesetter

import android.support.annotation.StringRes

import com.ralvevex.app6941.base.fragment.BasePresenter

interface UserNamePhoneContract {

    interface View {
        fun onChangeContactInfoSuccess()

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?)
    }
}
