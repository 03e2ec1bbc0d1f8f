/*
 * Exposes an app details model's addresses, phone numbers and email as string lists, asks for the
 * call-phone permission for a fragment, and opens a map for a chosen address.
 * requestCallPhonePermission must run before onRequestPermissionsResult, because the latter
 * forwards to the permission helper the former creates; each new request replaces that helper.
 */
package com.ralvevex.app6941.util

import android.Manifest
import android.content.Context
import android.support.v4.app.Fragment

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.about.Coordinates
import com.ralvevex.app6941.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app6941.util.permission.OnPermissionDeniedListener
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper

class AboutUsHelper(private val appDetails: AppDetailsModel) {

    /**
     * Set only by requestCallPhonePermission; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionHelper: PermissionHelper

    val simpleLocations: List<String> get() {
        // Throws if any location has a null address.
        return appDetails.locations.map { it.address!! }
    }

    val simplePhones: List<String> get() {
        return appDetails.phoneNumbers.map { it.phoneNumber }
    }

    val email: List<String> get() {
        return listOf(appDetails.email)
    }

    fun requestCallPhonePermission(context: Context, fragment: Fragment,
                                   onGranted: OnPermissionGrantedListener) {
        val onDeniedListener: OnPermissionDeniedListener = PermissionHelper.createToastOnDeniedListener(context,
                R.string.PERMISSION_PHONE)
        permissionHelper = PermissionHelper(Manifest.permission.CALL_PHONE, onGranted, onDeniedListener)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Does nothing when no location has exactly this address, so the string should come from
     * simpleLocations.
     */
    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        val location = getLocation(address)
        if (location != null) {
            openMapApplication(fragment, zoomLevel,
                    location.latitude, location.longitude)
        }
    }

    private fun getLocation(address: String): Coordinates? {
        // Takes the first location with an equal address, so duplicate addresses resolve to the
        // earliest entry.
        return appDetails.locations.firstOrNull { it.address == address }
                ?.coordinates
    }
}
