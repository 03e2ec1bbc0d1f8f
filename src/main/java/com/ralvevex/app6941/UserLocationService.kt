/*
 * Injects the config repository in onCreate, asks MyLocationHelper for a fix with this service as
 * listener, and hands the fix with the service's Job to sendLocation. Each callback path, whether
 * a sent fix, a failed send or a location error, ends in stopSelf, and onDestroy cancels the Job.
 */
package com.ralvevex.app6941

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.ralvevex.app6941.component.network.repository.AppConfigRepository
import com.ralvevex.app6941.model.DeviceLocationModel
import com.ralvevex.app6941.util.MyLocationHelper

import javax.inject.Inject

import kotlinx.coroutines.Job

import timber.log.Timber

/**
 * Started from the splash screen once location permission is granted: takes one location fix and
 * reports it to PushTracker/Location, then stops itself.
 */
class UserLocationService : Service(), MyLocationHelper.MyLocationListener {

    // Set by UserLocationService_MembersInjector, which writes the field directly.
    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    private val job = Job()

    /**
     * onCreate runs before onStartCommand, so the injection here sets appConfigRepository before
     * any location callback reads it.
     */
    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate")
        (application as MainApplication).injector.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand")
        MyLocationHelper.requestMyLocation(this, this)
        // Not sticky: if the system kills the service during a request, it does not restart it.
        return START_NOT_STICKY
    }

    override fun onLocationReceived(latitude: Double, longitude: Double) {
        Timber.d("onLocationReceived: $latitude, $longitude")
        // A failed send is only logged, and the service stops either way.
        appConfigRepository.sendLocation(DeviceLocationModel(latitude, longitude), job,
                { stopSelf() },
                { code, message ->
                    Timber.e("sendLocation failed: $code $message")
                    stopSelf()
                })
    }

    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: $eMsg")
        stopSelf()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
