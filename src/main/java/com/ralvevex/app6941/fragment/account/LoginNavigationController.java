/*
 * Switches the login flow among its sign-in, sign-up, password-reset and social-login screens.
 */
package com.ralvevex.app6941.fragment.account;

public interface LoginNavigationController {

    void goLogin();
    void goSignUp();
    void goForgetPassword();
    void goSocialLogin(String socialBaseUrl);
}
