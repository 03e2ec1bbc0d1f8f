// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which no Maven registry serves
// at a support-library version (17+ is AndroidX only). It draws nothing; it keeps what it is given.
package com.google.android.gms.maps;

/** Receives the GoogleMap once the MapView or SupportMapFragment has it ready (always on the main thread). */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
