// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which no Maven registry serves
// at a support-library version (17+ is AndroidX only). It draws nothing; it keeps what it is given.
// A plain FrameLayout that shows nothing; the lifecycle calls the host must forward are kept, and the
// GoogleMap is handed to getMapAsync callbacks on the main thread once onCreate has been called.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final MapHolder holder = new MapHolder();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        holder.getMapAsync(callback);
    }

    public void onCreate(Bundle savedInstanceState) {
        holder.onCreate();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        holder.onDestroy();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
