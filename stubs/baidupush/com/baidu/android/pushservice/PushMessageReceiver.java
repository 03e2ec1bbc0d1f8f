// Stand-in for the Baidu push SDK's PushMessageReceiver (com.baidu.android.pushservice), which no Maven
// registry serves (the SDK is a vendor zip with native code). A plain BroadcastReceiver that turns the
// broadcasts named in the app's manifest into the callbacks the app's receiver overrides. The extras it
// reads are this stand-in's own (EXTRA_* below); PushManager.startWork sends the bind result this way,
// and a test or push host delivers a message by sending ACTION_MESSAGE to the app's package.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";

    /** For ACTION_RECEIVE: which SDK call the result belongs to (METHOD_*). */
    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_BIND = "method_bind";
    public static final String METHOD_UNBIND = "method_unbind";
    public static final String METHOD_SET_TAGS = "method_set_tags";
    public static final String METHOD_DEL_TAGS = "method_del_tags";
    public static final String METHOD_LIST_TAGS = "method_listtags";

    public static final String EXTRA_ERROR_CODE = "error_msg";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";
    public static final String EXTRA_SUCCESS_TAGS = "success_tags";
    public static final String EXTRA_FAIL_TAGS = "fail_tags";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_MESSAGE = "message_string";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_TITLE = "notification_title";
    public static final String EXTRA_DESCRIPTION = "notification_content";

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_MESSAGE:
                onMessage(context, text(intent, EXTRA_MESSAGE), text(intent, EXTRA_CUSTOM_CONTENT));
                break;
            case ACTION_NOTIFICATION_CLICK:
                onNotificationClicked(context, text(intent, EXTRA_TITLE), text(intent, EXTRA_DESCRIPTION),
                        text(intent, EXTRA_CUSTOM_CONTENT));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotificationArrived(context, text(intent, EXTRA_TITLE), text(intent, EXTRA_DESCRIPTION),
                        text(intent, EXTRA_CUSTOM_CONTENT));
                break;
            case ACTION_RECEIVE:
                dispatchResult(context, intent);
                break;
            default:
                break;
        }
    }

    private void dispatchResult(Context context, Intent intent) {
        String method = text(intent, EXTRA_METHOD);
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String requestId = text(intent, EXTRA_REQUEST_ID);
        switch (method) {
            case METHOD_BIND:
                onBind(context, errorCode, text(intent, EXTRA_APP_ID), text(intent, EXTRA_USER_ID),
                        text(intent, EXTRA_CHANNEL_ID), requestId);
                break;
            case METHOD_UNBIND:
                onUnbind(context, errorCode, requestId);
                break;
            case METHOD_SET_TAGS:
                onSetTags(context, errorCode, list(intent, EXTRA_SUCCESS_TAGS), list(intent, EXTRA_FAIL_TAGS), requestId);
                break;
            case METHOD_DEL_TAGS:
                onDelTags(context, errorCode, list(intent, EXTRA_SUCCESS_TAGS), list(intent, EXTRA_FAIL_TAGS), requestId);
                break;
            case METHOD_LIST_TAGS:
                onListTags(context, errorCode, list(intent, EXTRA_TAGS), requestId);
                break;
            default:
                break;
        }
    }

    private static String text(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value != null ? value : "";
    }

    private static List<String> list(Intent intent, String key) {
        ArrayList<String> value = intent.getStringArrayListExtra(key);
        return value != null ? value : Collections.<String>emptyList();
    }
}
