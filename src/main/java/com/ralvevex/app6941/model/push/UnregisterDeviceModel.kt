/*
 * Identifies the device to unregister. The inherited ApplicationType field is sent as 0.
 */
package com.ralvevex.app6941.model.push

import com.google.gson.annotations.SerializedName

data class UnregisterDeviceModel(@SerializedName("UniqueDeviceIdentifier") val uniqueDeviceIdentifier: String) : AndroidDeviceType()
