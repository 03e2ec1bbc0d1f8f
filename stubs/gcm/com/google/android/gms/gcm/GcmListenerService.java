// Stand-in for Google Cloud Messaging's GcmListenerService (com.google.android.gms.gcm, play-services-gcm),
// which no Maven registry serves. A started service: each com.google.android.c2dm.intent.RECEIVE intent
// (GcmReceiver forwards them) becomes one onMessageReceived(from, data) call on a worker thread, with
// "from" taken out of the extras and the rest passed as the data bundle, as Google Play services does.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmListenerService extends Service {

    private static final String EXTRA_FROM = "from";

    private ExecutorService executor;
    private int lastStartId;
    private int pending;

    /** Called on a worker thread for each message; data holds the message's key/value pairs. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        synchronized (this) {
            lastStartId = startId;
            if (intent == null || !GcmReceiver.ACTION_RECEIVE.equals(intent.getAction())) {
                if (pending == 0) {
                    stopSelf(startId);
                }
                return START_NOT_STICKY;
            }
            pending++;
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
                    String from = data.getString(EXTRA_FROM);
                    data.remove(EXTRA_FROM);
                    onMessageReceived(from, data);
                } finally {
                    synchronized (GcmListenerService.this) {
                        pending--;
                        if (pending == 0) {
                            stopSelf(lastStartId);
                        }
                    }
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
        super.onDestroy();
    }
}
