/*
 * Starts a push service from an activity, and the factory create() always returns the GCM
 * implementation.
 */
package com.ralvevex.app6941.push

import android.app.Activity
import com.ralvevex.app6941.push.gcm.GcmPushServiceStarter

abstract class PushServiceStarter {

    abstract fun start(activity: Activity)

    companion object {

        @JvmStatic
        fun create(): PushServiceStarter {
            return GcmPushServiceStarter()
        }
    }
}
