/*
 * A single-method callback that is handed the otp string to make a request with.
 */
package com.ralvevex.app6941.fragment.account.usernamephonesetter;

public interface MakeRequestCallback {

    void makeRequest(String otp);
}
