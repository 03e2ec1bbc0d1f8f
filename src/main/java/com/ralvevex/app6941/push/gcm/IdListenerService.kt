/*
 * When the instance id token is refreshed, restarts the registration service so the new token is
 * sent to the backend.
 */
package com.ralvevex.app6941.push.gcm

import android.content.Intent

import com.google.android.gms.iid.InstanceIDListenerService

import timber.log.Timber

class IdListenerService : InstanceIDListenerService() {

    override fun onTokenRefresh() {
        Timber.d("onTokenRefresh")
        startService(Intent(this, GcmRegistrationIntentService::class.java))
    }
}
