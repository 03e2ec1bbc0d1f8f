/*
 * Pairs the web social login View, which receives the Account on success or an error message, with
 * a Presenter whose getAccount fetches that account.
 */
package com.ralvevex.app6941.fragment.account.websociallogin;

import com.ralvevex.app6941.base.fragment.BasePresenter;
import com.ralvevex.app6941.model.account.acountmodel.Account;

public interface WebSocialLoginContract {

    interface View {

        void onLoginSuccess(Account account);

        void onLoginError(Integer messageId, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {

        abstract void getAccount();
    }
}
