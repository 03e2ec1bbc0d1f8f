/*
 * Gets the device position from the network location provider through an Rx stream, and turns
 * coordinates into readable address text with the platform Geocoder. Location results reach
 * callers only through MyLocationListener, as coordinates or an error message, while the address
 * text is returned directly.
 */
package com.ralvevex.app6941.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager

import com.google.android.gms.maps.model.LatLng

import java.util.Locale

import ru.solodovnikov.rxlocationmanager.RxLocationManager

import rx.Subscription
import rx.functions.Action1

import timber.log.Timber

object MyLocationHelper {
    fun requestMyLocation(context: Context, locationListener: MyLocationListener) {
        // Each call's doAfterTerminate unsubscribes that call's own subscription when its stream
        // ends.
        var subscription: Subscription? = null
        // The subscription is kept in a local var so the doAfterTerminate lambda, built before
        // subscribe returns, can read it once the stream completes or fails.
        subscription = RxLocationManager(context)
            .requestLocation(LocationManager.NETWORK_PROVIDER)
            .doAfterTerminate { subscription?.unsubscribe() }
            .subscribe(Action1<Location> { location ->
                Timber.d("requestRxLocation: Location = %s", location)
                when {
                    location != null -> {
                        locationListener.onLocationReceived(location.latitude, location.longitude)
                    }
                    else -> {
                        // A null location is reported as an error with the fixed message
                        // "Location=Null" rather than as coordinates.
                        locationListener.onLocationReceivedError("Location=Null")
                    }
                }
            }, Action1<Throwable> { e ->
                Timber.e("requestRxLocation: Error = %s", e.message)
                // A throwable without a message is passed on as an empty string, so the listener
                // never receives null.
                locationListener.onLocationReceivedError(e.message.orEmpty()) })
    }

    fun getCompleteAddressString(context: Context, latLng: LatLng): String {
        val geocoder = Geocoder(context, Locale.getDefault())
        // Asks for at most one match for the coordinates.
        val addresses: List<Address>? = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
        // A null or empty geocoder result makes the method return an empty string.
        if (addresses != null && addresses.isNotEmpty()) {
            val address = addresses[0]
            val strAdd = StringBuilder("")
            val maxAdressIdx = address.maxAddressLineIndex
            if (maxAdressIdx >= 0) {
                // Every address line is followed by a newline, so two lines give "line0\nline1\n",
                // trailing newline included.
                for (i in 0..maxAdressIdx) {
                    strAdd.append(address.getAddressLine(i)).append("\n")
                }
            }
            return strAdd.toString()
        }
        return ""
    }

    /**
     * Callback pair for requestMyLocation: coordinates when a location arrives, a message on a
     * null location or a stream error.
     */
    interface MyLocationListener {
        fun onLocationReceived(latitude: Double, longitude: Double)

        fun onLocationReceivedError(eMsg: String)
    }
}
