// Stand-in for Google Cloud Messaging's GoogleCloudMessaging (com.google.android.gms.gcm,
// play-services-gcm), which no Maven registry serves. Only what the app uses: the scope a GCM token is
// asked for in InstanceID.getToken.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /** Scope of a token that lets the sender send GCM messages to this install. */
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
