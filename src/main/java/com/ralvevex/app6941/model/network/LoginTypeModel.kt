/*
 * Holds a login provider's name, icon path and active flag, which Gson reads from JSON.
 */
package com.ralvevex.app6941.model.network

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class LoginTypeModel(@SerializedName("iconPath") var iconPath: String,
                          @SerializedName("provider") var provider: String,
                          @SerializedName("isActive") var isActive: Boolean) : Parcelable
