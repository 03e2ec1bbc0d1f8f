/*
 * Holds the extra key under which a tapped chat notification passes its message to MenuActivity.
 */
package com.ralvevex.app6941.component.notification;

public final class NotificationExtras {

    public static final String CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA";

}
