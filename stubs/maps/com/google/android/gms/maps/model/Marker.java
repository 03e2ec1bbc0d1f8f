// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which no Maven registry serves
// at a support-library version (17+ is AndroidX only). It draws nothing; it keeps what it is given.
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a GoogleMap: it keeps the position and icon of the options it was added with. */
public final class Marker {

    private final List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker, which keeps it in owner until remove(). */
    public Marker(MarkerOptions options, List<Marker> owner) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("Marker position must be set");
        }
        this.owner = owner;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        owner.remove(this);
    }
}
