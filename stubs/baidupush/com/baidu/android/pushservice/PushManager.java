// Stand-in for the Baidu push SDK's PushManager (com.baidu.android.pushservice), which no Maven registry
// serves. No Baidu server is reached: startWork binds this install locally, with a user id and channel id
// that stay the same for the install (kept in SharedPreferences), and reports the bind to the app's
// PushMessageReceiver by a broadcast (ACTION_RECEIVE, method_bind), as the SDK reports onBind.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "com.baidu.android.pushservice.stand_in";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_API_KEY = "api_key";

    private PushManager() {
    }

    /**
     * @param loginType 0 = API key login (the only kind this stand-in knows)
     * @param apiKey    the app's Baidu API key; it is used as the app id reported in onBind
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, null);
        String channelId = prefs.getString(KEY_CHANNEL_ID, null);
        SharedPreferences.Editor editor = prefs.edit().putString(KEY_API_KEY, apiKey);
        if (userId == null || channelId == null) {
            userId = randomDigits();
            channelId = randomDigits();
            editor.putString(KEY_USER_ID, userId).putString(KEY_CHANNEL_ID, channelId);
        }
        editor.apply();

        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        bind.setPackage(app.getPackageName());
        bind.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        bind.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        bind.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
        bind.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
        bind.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
        bind.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        app.sendBroadcast(bind);
    }

    /** An 18-digit decimal id. */
    private static String randomDigits() {
        long value = (UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE) % 900000000000000000L;
        return Long.toString(100000000000000000L + value);
    }
}
