// Stand-in for Google's InstanceIDListenerService (com.google.android.gms.iid, play-services-iid), which no
// Maven registry serves. A started service: an intent with action com.google.android.gms.iid.InstanceID
// (GcmReceiver forwards them) calls onTokenRefresh().
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

    /** The tokens of this install were dropped and must be fetched again and sent to the app server. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
