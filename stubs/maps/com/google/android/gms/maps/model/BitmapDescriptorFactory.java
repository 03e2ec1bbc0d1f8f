// Stand-in for Google Maps (com.google.android.gms.maps, play-services-maps), which no Maven registry serves
// at a support-library version (17+ is AndroidX only). It draws nothing; it keeps what it is given.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("null bitmap");
        }
        return new BitmapDescriptor(image);
    }
}
