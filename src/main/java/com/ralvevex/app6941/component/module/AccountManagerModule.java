/*
 * Dagger module that builds the single AccountManager, which keeps tokens and the account in
 * SharedPreferences. The account is turned into JSON with Gson when stored and parsed back when
 * restored, so each field setter reads, changes and rewrites the whole stored JSON. Removing the
 * account also clears the unread message counter and posts an event on the default EventBus so the
 * menu can refresh.
 */
package com.ralvevex.app6941.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.stat.UnreadMessagesConfig;
import com.ralvevex.app6941.model.account.acountmodel.Account;
import com.ralvevex.app6941.model.eventbus.chat.UpdateMenuAdapterEvent;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Module
public class AccountManagerModule {

    /**
     * Preference keys; renaming any of them leaves values saved under the old key unreadable.
     */
    private static final String ACCOUNT_PREF = "com.ralvevex.app6941::ACCOUNT_PREF";
    private static final String ACCESS_TOKEN_PREF = "com.ralvevex.app6941::ACCESS_TOKEN_PREF";
    private static final String REFRESH_TOKEN_PREF = "com.ralvevex.app6941::REFRESH_TOKEN_PREF";

    @Provides @Singleton
    AccountManager provideAccountManager(final SharedPreferences sharedPreferences,
            final UnreadMessagesConfig unreadMessageConfig,
            final Gson gson) {
        // The anonymous implementation closes over the injected preferences, counter config and
        // Gson; @Singleton makes the component share this one instance.
        return new AccountManager() {
            @Override
            public void storeToken(String accessToken, String refreshToken) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a restore right after this sees the new tokens.
                sharedPreferences.edit()
                        .putString(ACCESS_TOKEN_PREF, accessToken)
                        .putString(REFRESH_TOKEN_PREF, refreshToken)
                        .apply();
            }

            @Override
            public boolean isTokenExist() {
                // Checks the access token key alone; storing a null access token removes that key,
                // because putString with null acts as remove.
                return sharedPreferences.contains(ACCESS_TOKEN_PREF);
            }

            @Override
            public String restoreAccessToken() {
                return sharedPreferences.getString(ACCESS_TOKEN_PREF, null);
            }

            @Override
            public String restoreRefreshToken() {
                return sharedPreferences.getString(REFRESH_TOKEN_PREF, null);
            }

            @Override
            public void setAccountUserName(String firstName, String lastName) {
                // Parses the whole account, changes one field and writes the whole JSON back; the
                // other two setters follow the same steps.
                Account account = restoreAccount();
                if (account != null) {
                    account.setFirstName(firstName);
                    account.setLastName(lastName);
                }
                storeAccount(account);
            }

            @Override
            public void setAccountEmail(String email) {
                Account account = restoreAccount();
                if (account != null) {
                    account.setEmail(email);
                }
                storeAccount(account);
            }

            @Override
            public void setAccountPhoneNumber(String phoneNumber) {
                Account account = restoreAccount();
                if (account != null) {
                    account.setPhoneNumber(phoneNumber);
                }
                storeAccount(account);
            }

            @Override
            public void storeAccount(Account account) {
                // Gson serializes the full Account into a single JSON string kept under one key.
                String account_toStore = gson.toJson(account);
                sharedPreferences.edit().putString(ACCOUNT_PREF, account_toStore).apply();
            }

            @Override
            public boolean isAccountExist() {
                return sharedPreferences.contains(ACCOUNT_PREF);
            }

            @Override
            public Account restoreAccount() {
                // With no saved account the string is null, and Gson returns null for null input,
                // so callers must handle a null Account.
                String restoredAccount = sharedPreferences.getString(ACCOUNT_PREF, null);
                return gson.fromJson(restoredAccount, Account.class);
            }

            @Override
            public void removeAccount() {
                // Tokens and account are removed in one edit, so all three keys disappear
                // together.
                sharedPreferences.edit()
                        .remove(ACCESS_TOKEN_PREF)
                        .remove(REFRESH_TOKEN_PREF)
                        .remove(ACCOUNT_PREF)
                        .apply();
                unreadMessageConfig.clearUnreadCounter();
                // Posted after the counter is reset, so subscribers that redraw the menu read the
                // cleared unread count.
                EventBus.getDefault().post(new UpdateMenuAdapterEvent());
            }
        };
    }
}
