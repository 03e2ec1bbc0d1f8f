/*
 * Fetches a GCM registration token for this app instance and sends it with the device id to the
 * backend through AppConfigRepository. Each intent is handled on the IntentService worker thread.
 * That thread blocks on a latch until the repository reports success or failure, so the service is
 * not torn down, and its job cancelled in onDestroy, while the request is still running.
 */
package com.ralvevex.app6941.push.gcm

import android.app.IntentService
import android.content.Intent

import com.ralvevex.app6941.MainApplication
import com.ralvevex.app6941.R
import com.ralvevex.app6941.component.network.repository.AppConfigRepository
import com.ralvevex.app6941.model.push.RegisterGcmDeviceModel
import com.ralvevex.app6941.util.getDeviceId
import com.google.android.gms.gcm.GoogleCloudMessaging
import com.google.android.gms.iid.InstanceID

import java.util.concurrent.CountDownLatch

import javax.inject.Inject

import kotlinx.coroutines.Job

import timber.log.Timber

class GcmRegistrationIntentService : IntentService(TAG) {
    companion object {
        private const val TAG = "GcmRegistrationIntentService"
    }

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    private var job: Job? = null
    private var latch = CountDownLatch(1)

    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate")
        (application as MainApplication).injector.inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        Timber.d("onHandleIntent")
        // A count-one latch cannot be reset once it has been counted down, so each intent gets a
        // fresh one.
        latch = CountDownLatch(1)
        try {
            val instanceID = InstanceID.getInstance(this)
            val senderId = resources.getString(R.string.gcm_defaultSenderId)
            val token = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null)
            Timber.d("GCM SenderId: $senderId")
            Timber.d("GCM Registration Token: $token")

            sendRegistrationToServer(token)

            // Blocks the worker thread until the request finishes. Returning earlier could let the
            // service be destroyed and the job cancelled mid-request.
            latch.await()
        } catch (e: Exception) {
            Timber.e("Failed to complete token refresh $e")
        }
    }

    private fun sendRegistrationToServer(token: String) {
        val model = RegisterGcmDeviceModel(token, getDeviceId(this))
        Timber.d("sendRegistrationToServer, token $model")
        // Both the success and failure callbacks count the latch down, so a failed registration
        // also releases the waiting thread.
        job = appConfigRepository.registerGcmDevice(model, Job(),
                { latch.countDown() }, { _, _ -> latch.countDown() })
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        job?.takeIf { !it.isCancelled }?.cancel()
    }
}
