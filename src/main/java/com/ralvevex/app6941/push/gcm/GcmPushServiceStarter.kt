/*
 * Checks that Google Play services are usable before starting the GCM registration service from an
 * activity. start runs the companion check first and starts GcmRegistrationIntentService only when
 * it returns true; otherwise the check has already shown a fix-up dialog or closed the activity.
 */
package com.ralvevex.app6941.push.gcm

import android.app.Activity
import android.content.Intent

import com.ralvevex.app6941.push.PushServiceStarter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {
    companion object {
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        private fun checkPlayServices(activity: Activity) : Boolean {
            val api = GoogleApiAvailability.getInstance()
            val code = api.isGooglePlayServicesAvailable(activity)
            // Any result other than SUCCESS returns false. A user-resolvable problem shows the
            // Play services error dialog, and anything else finishes the activity.
            if (code != ConnectionResult.SUCCESS) {
                if (api.isUserResolvableError(code)) {
                    api.getErrorDialog(
                            activity, code, PLAY_SERVICES_RESOLUTION_REQUEST).show()
                } else {
                    activity.finish()
                }
                return false
            }
            return true
        }
    }

    override fun start(activity: Activity) {
        if (checkPlayServices(activity)) {
            activity.startService(Intent(activity, GcmRegistrationIntentService::class.java))
        }
    }
}
