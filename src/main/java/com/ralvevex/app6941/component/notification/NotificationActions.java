/*
 * Intent action names for chat notifications; NotificationHandler sets the opened action on the
 * intent behind a chat notification tap.
 */
package com.ralvevex.app6941.component.notification;

public final class NotificationActions {

    public static final String ACTION_CHAT_NOTIFICATION_OPENED      = "ACTION_CHAT_NOTIFICATION_OPENED";
    public static final String ACTION_CHAT_NOTIFICATION_DISMISSED   = "ACTION_CHAT_NOTIFICATION_DISMISSED";

}
