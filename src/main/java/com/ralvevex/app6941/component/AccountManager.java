/*
 * Contract for keeping the signed-in user's access and refresh tokens and account profile, with
 * setters for single profile fields and one call that clears everything.
 */
package com.ralvevex.app6941.component;

import com.ralvevex.app6941.model.account.acountmodel.Account;

public interface AccountManager {
    void storeToken(String accessToken, String refreshToken);
    boolean isTokenExist();
    String restoreAccessToken();
    String restoreRefreshToken();
    void setAccountUserName(String firstName, String lastName);
    void setAccountEmail(String email);
    void setAccountPhoneNumber(String phoneNumber);
    void storeAccount(Account account);
    boolean isAccountExist();
    Account restoreAccount();
    void removeAccount();
}
