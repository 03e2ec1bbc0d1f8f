/*
 * Robolectric tests that feed pushes to the app's NotificationListenerService and read back the
 * posted notifications, the menu's unread counter, and the screen a push intent opens. receiveChat
 * builds a type "11" push with a chat message as JSON and delivers it on its own thread, returning
 * once that thread ends; shown reads the single chat notification the manager may hold. openedBy
 * starts MenuActivity with the extras createNotificationExtras builds for a type, and returns the
 * resumed fragment in its container.
 */
package com.ralvevex.app6941.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.chat.Signed;
import com.ralvevex.app6941.fragment.feed.newsfeed.BaseNewsFeedFragment;
import com.ralvevex.app6941.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app6941.push.gcm.NotificationListenerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules of NotificationHandler for chat pushes, and of the menu's routing of a tapped push by its type. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest {
    /**
     * Conversation id of the chat that most pushes in the counting test belong to.
     */
    private static final String SUPPORT = "5d0c6941-0000-4000-8000-000000000001";
    private Signed app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    /** The text of the chat notification on show (one id for all chat messages: a newer one replaces it), or null. */
    private String shown() {
        java.util.List<android.app.Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // All chat notifications share one id, so more than one posted notification fails the
        // test.
        assertEquals(true, all.size() <= 1);
        return all.isEmpty() ? null : all.get(0).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString();
    }

    private void receiveChat(int id, String conversation, boolean own) {
        Bundle push = new Bundle();
        push.putString("type", "11");
        // The body is "m" followed by the id, so the shown text tells which push was posted: id
        // 102 gives "m102".
        push.putString("chatMessage", "{\"id\":" + id + ",\"conversation_id\":\"" + conversation + "\",\"body\":\"m" + id + "\","
                + "\"created_on\":1700000000000,\"is_own\":" + own + ",\"owner\":{\"id\":1,\"first_name\":\"Roastery\",\"last_name\":\"Support\"}}");
        NotificationListenerService listener = Robolectric.buildService(NotificationListenerService.class).create().get();
        // onMessageReceived runs off the main thread, and runUntil returns only after that thread
        // has ended.
        Thread gcm = new Thread(() -> listener.onMessageReceived("gcm", push));
        gcm.start();
        AppRun.runUntil(() -> !gcm.isAlive());
    }

    @Test
    public void chatPushesCountAlwaysButNotifyOnlyForOthersMessagesOfChatsNotOpenOnce() {
        app = new Signed("Substance").signIn("demo@app6941.example", "demo6941");
        MenuController menu = app.menu;
        receiveChat(101, SUPPORT, true);                       // own message: counted, not shown
        assertEquals(null, shown());
        receiveChat(102, SUPPORT, false);                      // shown
        assertEquals("m102", shown());
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        receiveChat(102, SUPPORT, false);                      // the same id again: counted, not shown again
        assertEquals(null, shown());
        // After unregisterChat for this conversation, its next message is counted but not shown;
        // registerChat below makes the next one show again.
        menu.getNotificationHandler().unregisterChat("open-chat");
        receiveChat(103, "open-chat", false);                  // its chat is open: counted, not shown
        assertEquals(null, shown());
        menu.getNotificationHandler().registerChat("open-chat");
        receiveChat(104, "open-chat", false);
        assertEquals("m104", shown());
        // Five pushes arrived (101, 102 twice, 103 and 104), and each was counted, including the
        // own message and the repeated id.
        assertEquals(5, menu.getUnreadMessagesConfig().getUnreadCounter());
        menu.getUnreadMessagesConfig().removeUnreadChat(SUPPORT);
        // Removing the support chat's entries takes away its three pushes (101 and 102 twice),
        // leaving the two of open-chat: 5 - 3 = 2.
        assertEquals(2, menu.getUnreadMessagesConfig().getUnreadCounter());
    }

    private Fragment openedBy(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class);
        // parseInt turns the type string into the int that createNotificationExtras takes.
        intent.putExtras(MenuActivity.createNotificationExtras(Integer.parseInt(type), "App 6941", "push " + type));
        MenuActivity opened = (MenuActivity) app.run.start(intent);
        Fragment[] top = new Fragment[1];
        // Waits until the container holds a fragment that has resumed; the one-element array lets
        // the lambda pass it out.
        AppRun.runUntil(() -> (top[0] = opened.getSupportFragmentManager().findFragmentById(R.id.fragment_container)) != null && top[0].isResumed());
        return top[0];
    }

    @Test
    public void tappedPushOpensTheScreenOfItsType() {
        app = new Signed("Substance").signIn("demo@app6941.example", "demo6941");
        // The profile fragment shown is a concrete subclass of BaseMyProfileFragment, so its
        // direct superclass is compared.
        assertEquals(BaseMyProfileFragment.class, openedBy("3").getClass().getSuperclass());   // purchases tab
        assertEquals(BaseMyProfileFragment.class, openedBy("8").getClass().getSuperclass());   // bookings tab
        Fragment feed = openedBy("7");
        assertEquals(true, feed instanceof BaseNewsFeedFragment);
        Fragment tracker = openedBy("10");                                                      // no routing: first menu item
        assertEquals(true, tracker instanceof BaseNewsFeedFragment);
    }
}
