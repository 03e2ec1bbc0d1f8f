/*
 * Gson maps a token response's access_token and refresh_token JSON keys here, and either one may
 * come back null.
 */
package com.ralvevex.app6941.model.network

import com.google.gson.annotations.SerializedName

data class AccessTokenResponseModel(
        @SerializedName("access_token") val accessToken : String?,
        @SerializedName("refresh_token") val refreshToken : String?)
