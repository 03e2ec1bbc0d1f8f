/*
 * Carries the old and new password to Gson under the keys oldPassword and newPassword. Both fields
 * are nullable and mutable.
 */
package com.ralvevex.app6941.model.network

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(@SerializedName("oldPassword") var oldPassword : String?,
                                 @SerializedName("newPassword") var newPassword : String?)
