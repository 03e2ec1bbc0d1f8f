/*
 * Pairs a nullable email with an integer appId in a Gson-serialized request body.
 */
package com.ralvevex.app6941.model.network

import com.google.gson.annotations.SerializedName

data class ForgetPasswordRequest(@SerializedName("email") val email: String?,
                                 @SerializedName("appId") val appId: Int)
