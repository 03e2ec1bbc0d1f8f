/*
 * Gson-mapped body carrying a single token string, read and written under the JSON key "token".
 */
package com.ralvevex.app6941.component.network;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenBody {

    @SerializedName("token")
    String mToken;

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
