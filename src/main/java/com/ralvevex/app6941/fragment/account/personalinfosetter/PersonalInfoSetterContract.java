/*
 * Declares the two roles of the contact-info dialog. The View reports which input blocks are
 * visible or enabled and shows errors for each field. The Presenter takes the four entered values
 * and drives their validation and saving.
 */
package com.ralvevex.app6941.fragment.account.personalinfosetter;

import android.support.annotation.StringRes;

import com.ralvevex.app6941.base.fragment.BasePresenter;

public interface PersonalInfoSetterContract {

    interface View {
        void closeDialog();

        void showFirstNameInvalid();

        void showLastNameInvalid();

        void showPhoneInvalid();

        void showEmailInvalid();

        boolean isContactInfoEnabled();

        boolean isUserNameVisible();

        boolean isPhoneVisible();

        boolean isEmailVisible();

        void onChangeContactInfoSuccess();

        /**
         * messageId is a boxed Integer and so may be null; it is passed on alongside the raw error
         * text.
         */
        void showErrorMessage(@StringRes Integer messageId, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {
        abstract void attemptSetInfo(String firstName, String lastName, String phoneNumber, String email);
    }
}
