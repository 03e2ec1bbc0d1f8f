/*
 * Describes a Baidu push registration by user id, channel id and device identifier, using
 * PascalCase Gson keys.
 */
package com.ralvevex.app6941.model.push

import com.google.gson.annotations.SerializedName

/**
 * Unlike the GCM and unregister models, this class does not extend AndroidDeviceType, so its JSON
 * has no ApplicationType field.
 */
data class RegisterBaiduDeviceModel(@SerializedName("UserId") val userId: String,
                               @SerializedName("ChannelId") val channelId: String,
                               @SerializedName("UniqueDeviceIdentifier") val uniqueDeviceIdentifier: String)
