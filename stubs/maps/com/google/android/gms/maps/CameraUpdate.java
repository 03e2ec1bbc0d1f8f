// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which no Maven registry serves
// at a support-library version (17+ is AndroidX only). It draws nothing; it keeps what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera. */
public final class CameraUpdate {

    private final LatLngTarget target;

    CameraUpdate(LatLngTarget target) {
        this.target = target;
    }

    CameraPosition applyTo(CameraPosition current) {
        return target.applyTo(current);
    }

    interface LatLngTarget {
        CameraPosition applyTo(CameraPosition current);
    }
}
