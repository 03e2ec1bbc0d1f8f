/*
 * Receives GCM messages and hands each message bundle, which may be null, to the injected
 * NotificationHandler.
 */
package com.ralvevex.app6941.push.gcm

import android.os.Bundle

import com.ralvevex.app6941.MainApplication
import com.ralvevex.app6941.component.notification.NotificationHandler
import com.google.android.gms.gcm.GcmListenerService

import javax.inject.Inject

import timber.log.Timber

class NotificationListenerService : GcmListenerService() {
    @Inject
    lateinit var notificationHandler: NotificationHandler

    override fun onCreate() {
        // Injection runs in onCreate, before any onMessageReceived call, so the lateinit handler
        // is already set when a message arrives.
        super.onCreate()
        (application as MainApplication).injector.inject(this)
    }

    override fun onMessageReceived(from: String?, bundle: Bundle?) {
        Timber.d("onMessageReceived: From $from Bundle = $bundle")
        notificationHandler.post(bundle)
    }
}
