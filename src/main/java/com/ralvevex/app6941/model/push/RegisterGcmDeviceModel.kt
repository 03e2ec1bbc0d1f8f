/*
 * Registers a GCM token with a device identifier. Because it extends AndroidDeviceType with the
 * default value, Gson also writes ApplicationType 0.
 */
package com.ralvevex.app6941.model.push

import com.google.gson.annotations.SerializedName

data class RegisterGcmDeviceModel(@SerializedName("Token") val gcmToken: String,
                          @SerializedName("UniqueDeviceIdentifier") val uniqueDeviceIdentifier: String) : AndroidDeviceType()
