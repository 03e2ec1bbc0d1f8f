// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which no Maven registry serves
// at a support-library version (17+ is AndroidX only). It draws nothing; it keeps what it is given.
// Shared by MapView and SupportMapFragment: one GoogleMap per view, handed out once the view is created.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class MapHolder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;
    private boolean created;

    void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        waiting.add(callback);
        if (created) {
            deliverLater();
        }
    }

    void onCreate() {
        if (!created) {
            created = true;
            if (map == null) {
                map = new GoogleMap();
            }
            deliverLater();
        }
    }

    void onDestroy() {
        created = false;
        waiting.clear();
    }

    private void deliverLater() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!created) {
                    return;
                }
                List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
                waiting.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
