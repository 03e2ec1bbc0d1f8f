// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which no Maven registry serves: a no-op
// kit that reports nothing anywhere. Only what the app calls: new Crashlytics() for Fabric.with, and
// Crashlytics.logException(Throwable), which only writes the exception to the Android log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        if (throwable != null) {
            Log.w(TAG, "logException", throwable);
        }
    }
}
