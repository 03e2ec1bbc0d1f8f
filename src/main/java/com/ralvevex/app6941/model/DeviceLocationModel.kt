package com.ralvevex.app6941.model

/**
 * Body of PUT PushTracker/Location: where the device is.
 */
data class DeviceLocationModel(val latitude: Double,
                               val longitude: Double)
