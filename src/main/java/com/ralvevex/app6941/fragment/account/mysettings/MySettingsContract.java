/*
 * Defines the settings screen's view/presenter contract. The view receives loaded or saved account
 * settings through success and error callbacks, while the presenter loads and saves settings for a
 * device id and maps currency ids to spinner positions and back.
 */
package com.ralvevex.app6941.fragment.account.mysettings;

import com.ralvevex.app6941.base.fragment.BasePresenter;
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app6941.model.account.AccountSettings;

import java.util.List;

public interface MySettingsContract {
    interface View extends OnDrawerOptionEnabled {
        void onGetAccountSuccess(AccountSettings settings, boolean hideCurrency);
        void onGetAccountError(Integer errorId, String errorMessage);
        void onSaveAccountSuccess();
        void onSaveAccountError(Integer errorId, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestGetAccountSettings(String deviceId);
        abstract void requestSaveAccountSettings(AccountSettings editedAccount, String deviceId);
        abstract List<String> currencyCodes();
        abstract int toSpinnerId(int currencyId);
        /**
         * Takes the current currency id alongside the spinner position, so the id produced for
         * saving can depend on the existing value.
         */
        abstract int toCurrencyId(int currencyId, int spinnerId);
        abstract String serverScreenTitle();
        abstract boolean canChangeAppLocale();
    }
}
