package com.ralvevex.app6941.push;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A device with Google Play services installed (the Robolectric device has none). */
@Implements(GoogleApiAvailability.class)
public class PlayServicesPresent {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
