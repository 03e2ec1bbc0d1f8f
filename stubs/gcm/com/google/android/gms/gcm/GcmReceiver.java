// Stand-in for Google Cloud Messaging's GcmReceiver (com.google.android.gms.gcm, play-services-gcm), which no
// Maven registry serves; the app's manifest names it. A push host (or a test) delivers a GCM message by
// broadcasting com.google.android.c2dm.intent.RECEIVE to the app's package with the message data as string
// extras and the sender in the extra "from"; this receiver hands the intent to the app's service that
// handles that action (a GcmListenerService), as Google Play services would. A token refresh
// (action com.google.android.gms.iid.InstanceID) goes the same way to the InstanceIDListenerService.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class GcmReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!ACTION_RECEIVE.equals(action) && !ACTION_INSTANCE_ID.equals(action)) {
            return;
        }
        Intent service = new Intent(intent);
        service.setComponent(null);
        service.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveService(service, 0);
        if (info == null || info.serviceInfo == null) {
            return;
        }
        service.setClassName(info.serviceInfo.packageName != null ? info.serviceInfo.packageName
                : context.getPackageName(), info.serviceInfo.name);
        context.startService(service);
    }
}
