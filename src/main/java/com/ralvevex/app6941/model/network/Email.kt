/*
 * Wraps a single non-null address that Gson writes under the email key.
 */
package com.ralvevex.app6941.model.network

import com.google.gson.annotations.SerializedName

data class Email(@SerializedName("email") val email: String)
