/*
 * Robolectric tests that sign in and drive push registration, a location report, and received
 * pushes through to the screens their notifications open, with Google Play services reported
 * present through the PlayServicesPresent shadow. receive hands a push Bundle to a fresh
 * NotificationListenerService on a worker thread, and notifications and shown read what the
 * NotificationManager holds. tap starts MenuActivity with the intent saved in a notification's
 * PendingIntent, and openedTab waits for the profile's ViewPager and returns its current page.
 * Server-side effects are checked in the text of the test server's table rows.
 */
package com.ralvevex.app6941.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.UserLocationService;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.chat.Signed;
import com.ralvevex.app6941.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app6941.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app6941.push.gcm.GcmRegistrationIntentService;
import com.ralvevex.app6941.push.gcm.NotificationListenerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2, J61, J62: the location report, push registration, and a received push opening its target. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = PlayServicesPresent.class)
public class PushJobsTest {
    private static final String DEMO = "demo@app6941.example";
    private Signed app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The user taps the notification: the activity its PendingIntent names is started with its intent. */
    private MenuActivity tap(Notification notification) {
        // getSavedIntent gives the intent the PendingIntent wraps; the check fails the test if the
        // notification would open any activity other than MenuActivity.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        return (MenuActivity) app.run.start(intent);
    }

    /** GCM hands a push to the app's listener service on a worker thread. */
    private void receive(Bundle push) {
        // A fresh service for each push, so no state of the service carries over from an earlier
        // delivery.
        NotificationListenerService listener = Robolectric.buildService(NotificationListenerService.class).create().get();
        Thread gcm = new Thread(() -> listener.onMessageReceived("gcm", push));
        gcm.start();
        AppRun.runUntil(() -> !gcm.isAlive());
    }

    @Test
    public void deviceRegistersForPushAfterSignIn() {
        app = new Signed("Substance").signIn(DEMO, "demo6941");
        app.deliver(GcmRegistrationIntentService.class);
        // Waits until a row of the devices table names account id 2, the id the test expects for
        // the demo account.
        AppRun.runUntil(() -> app.run.server.rows("devices").contains("\"_account_id\":2"));
    }

    @Test
    public void splashReportsTheDeviceLocation() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled before the location service starts, so the service finds
        // a provider to ask.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // No sign-in here: the location report is expected before any account is in use.
        app = new Signed("Substance");
        app.deliver(UserLocationService.class);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.0853);
        fix.setLongitude(34.7818);
        fix.setTime(System.currentTimeMillis());
        // The device keeps reporting its fix; the service's single-update request is placed on the main looper.
        AppRun.runUntil(() -> {
            // The fix is reported again on every round, so it still arrives if the service's
            // request is placed later than the first round.
            shadowOf(locations).simulateLocation(fix);
            return app.run.server.rows("device_locations").contains("32.0853");
        });
        // The longitude is checked only once the latitude has arrived, since both are expected in
        // the same row.
        assertTrue(app.run.server.rows("device_locations").contains("34.7818"));
    }

    /** A purchase push, then a booking reminder: both wait; each notification opens its own tab of my profile. */
    @Test
    public void purchaseAndBookingPushesOpenTheirTabsOfMyProfile() {
        app = new Signed("Substance").signIn(DEMO, "demo6941");
        receive(push("1", "Your order has shipped"));
        receive(push("4", "Your booking is tomorrow at 10:00"));
        // Pushes of types 1 and 4 both stay on show, so two notifications are expected.
        AppRun.runUntil(() -> notifications().size() == 2);

        // The booking reminder is tapped first, against the order in which the pushes arrived, so
        // each tab must come from its own notification and not from the latest push.
        assertEquals(BaseMyProfileFragment.TAB_APPOINTMENTS, openedTab(tap(shown("Your booking is tomorrow at 10:00"))));
        assertEquals(BaseMyProfileFragment.TAB_PURCHASES, openedTab(tap(shown("Your order has shipped"))));
    }

    /** A second purchase push replaces the first; tapping it opens the second push's data and id, not the first's. */
    @Test
    public void newerPushOfATypeOpensItsOwnDataAndId() {
        app = new Signed("Substance").signIn(DEMO, "demo6941");
        receive(push("1", "Your order has shipped"));
        Bundle newer = push("1", "Your order was delivered");
        newer.putString("id", "2");
        receive(newer);
        // Both pushes have type 1; one notification left means the second push replaced the first.
        assertEquals(1, notifications().size());

        MenuActivity opened = tap(shown("Your order was delivered"));
        // Expected extras for type 1 with the newer text and id "2", the values that only the
        // second push carries.
        Bundle expected = MenuActivity.createNotificationExtras(1, "Your order was delivered", "2");
        // Only the keys of the expected bundle are compared, with the key as the failure message;
        // extra keys in the intent are not checked.
        for (String key : expected.keySet()) assertEquals(key, expected.get(key), opened.getIntent().getExtras().get(key));
        assertEquals(BaseMyProfileFragment.TAB_PURCHASES, openedTab(opened));
    }

    private static Bundle push(String type, String text) {
        Bundle push = new Bundle();
        push.putString("type", type);
        push.putString("alert", text);
        push.putString("data", text);
        // Every push built here has id "1" unless the caller overwrites it, as the replacement
        // test does.
        push.putString("id", "1");
        return push;
    }

    /** The shown notification with this text. */
    private Notification shown(String text) {
        // get() throws if no notification has this text, which fails the test.
        return notifications().stream()
                .filter(n -> text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())).findFirst().get();
    }

    /** The page of my profile that the opened screen shows. */
    private static int openedTab(MenuActivity opened) {
        // Waits for the profile fragment, its ViewPager and that pager's adapter, because a pager
        // without an adapter reports page 0 whatever tab was asked for.
        AppRun.runUntil(() -> opened.getSupportFragmentManager().findFragmentById(com.ralvevex.app6941.R.id.fragment_container) instanceof BaseMyProfileFragment
                && opened.findViewById(com.ralvevex.app6941.R.id.viewpager) != null
                && ((android.support.v4.view.ViewPager) opened.findViewById(com.ralvevex.app6941.R.id.viewpager)).getAdapter() != null);
        return ((android.support.v4.view.ViewPager) opened.findViewById(com.ralvevex.app6941.R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void chatPushOpensItsConversation() {
        app = new Signed("Blueberry").signIn(DEMO, "demo6941");
        Bundle push = new Bundle();
        push.putString("type", "11");
        push.putString("chatMessage", "{\"id\":77,\"conversation_id\":\"5d0c6941-0000-4000-8000-000000000001\",\"body\":\"See you Friday\","
                + "\"created_on\":1700000000000,\"is_own\":false,\"owner\":{\"id\":1,\"first_name\":\"Roastery\",\"last_name\":\"Support\"}}");
        receive(push);
        AppRun.runUntil(() -> !notifications().isEmpty());
        Notification shown = notifications().get(0);
        // The title is the message owner's first and last name joined by a space.
        assertEquals("Roastery Support", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        MenuActivity opened = tap(shown);
        AppRun.runUntil(() -> opened.getSupportFragmentManager().findFragmentById(com.ralvevex.app6941.R.id.fragment_container) instanceof BaseChatRoomFragment);
        // This text is not in the push body, so it can appear only after the conversation is
        // loaded from the server.
        AppRun.runUntil(() -> AppRun.texts(opened.getWindow().getDecorView()).contains("Hi, do you ship on Fridays?"));
    }
}
