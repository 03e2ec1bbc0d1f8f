/*
 * Pairs a sign-up View, which is told of success or an error, with a Presenter that registers a
 * user from an email, a password and its confirmation.
 */
package com.ralvevex.app6941.fragment.account.signup;

import com.ralvevex.app6941.base.fragment.BasePresenter;

public interface SignUpContract {

    interface View {

        void onRegisterSuccess();

        void onRegisterError(Integer messageId, String message);
    }

    abstract class Presenter extends BasePresenter {

        abstract void registerUser(String email, String password, String confirmPassword);
    }
}
