// Stand-in for Google's InstanceID (com.google.android.gms.iid, play-services-iid), which no Maven registry
// serves. No Google server is reached: the instance id and each token are made on this device and kept in
// SharedPreferences, so they stay the same for the install (until its data is cleared).
// A token has the form "<instance id>:<random part>", one per (authorizedEntity, scope).
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.stand_in";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token|";

    private static InstanceID instance;

    private final Context context;
    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new InstanceID(app);
        }
        return instance;
    }

    /** The id of this install, made on first use. */
    public synchronized String getId() {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = random(8);
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    /** The token that lets authorizedEntity (a GCM sender id) reach this install in the given scope. */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String key = KEY_TOKEN + authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            token = getId() + ":" + random(105);
            prefs.edit().putString(key, token).commit();
        }
        return token;
    }

    private static String random(int bytes) {
        byte[] data = new byte[bytes];
        new SecureRandom().nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
