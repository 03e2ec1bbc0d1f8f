/*
 * Declares the contract between the login dialog's view and its presenter: the presenter exposes
 * requests for login, registration, password reset and the list of login types, and the view
 * receives each outcome through a paired success or error callback.
 */
package com.ralvevex.app6941.fragment.account.logindialog;

import android.support.annotation.StringRes;

import com.ralvevex.app6941.base.fragment.BasePresenter;
import com.ralvevex.app6941.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app6941.model.network.LoginTypeModel;

import java.util.List;

public interface LoginDialogContact {
    interface View extends OnLoginCompletedListener {
        void onLoginSuccess();
        void onLoginError(@StringRes Integer errorId, String errorMsg);
        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorId, String errorMsg);
        void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes);
        void onGetLoginTypesError(@StringRes Integer errorId, String errorMsg);
    }

    /**
     * The request methods are package-private and abstract, so only presenters in this package can
     * implement or call them.
     */
    abstract class Presenter extends BasePresenter {
        abstract void requestLogin(String email, String password);
        abstract void registerUser(String email, String password, String fullname);
        abstract void requestForgotPassword(String email);
        abstract void requestLoginTypes();
    }
}
