// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which no Maven registry serves
// at a support-library version (17+ is AndroidX only). It draws nothing; it keeps what it is given.
// The camera position moves at once on moveCamera/animateCamera; an animated move reports onCameraIdle
// afterwards on the main thread, as the real map does when its animation ends.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    /** Called when the camera has stopped moving. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private static final float DEFAULT_ZOOM = 2f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), DEFAULT_ZOOM, 0f, 0f);
    private MapStyleOptions mapStyle;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        postCameraIdle();
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
        postCameraIdle();
    }

    /** Keeps the style (null: the default style); nothing is drawn with it. */
    public boolean setMapStyle(MapStyleOptions style) {
        this.mapStyle = style;
        return true;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        this.onCameraIdleListener = listener;
    }

    private void postCameraIdle() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraIdleListener listener = onCameraIdleListener;
                if (listener != null) {
                    listener.onCameraIdle();
                }
            }
        });
    }
}
