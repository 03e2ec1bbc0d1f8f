/*
 * Declares the forgot-password contract: the presenter takes the email to request a reset, and the
 * view gets either success or an error as a string resource id and a message.
 */
package com.ralvevex.app6941.fragment.account.forgotpassword;

import android.support.annotation.StringRes;

import com.ralvevex.app6941.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {
        void onForgotRequestSuccess();
        void onForgotRequestError(@StringRes Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestForgotPassword(String email);
    }
}
