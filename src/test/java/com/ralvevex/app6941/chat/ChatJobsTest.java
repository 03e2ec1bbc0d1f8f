/*
 * Drives the chat features end to end under Robolectric through a Signed app object held in one
 * field: each test builds it in a style, signs in as the demo user when it needs an account, opens
 * chat from the navigation drawer and waits on fragments, screen texts or server rows with
 * AppRun.runUntil. Picker flows are completed by hand: the test captures the intent the menu
 * activity started for a result and feeds back the result a gallery or the location picker
 * activity would give. The realtime tests read the hub connection count on the local server, the
 * client's own connection state and the posted notifications.
 */
package com.ralvevex.app6941.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.fragment.account.MyAccountFragment;
import com.ralvevex.app6941.fragment.chat.history.BaseChatHistoryFragment;
import com.ralvevex.app6941.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder;
import com.ralvevex.app6941.service.ChatService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J51–J54: chat history, chat room, search and the realtime connection, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * The demo account's email, used both to sign in and to ask the server about this user's hub
     * connections and to address its admin message.
     */
    private static final String DEMO = "demo@app6941.example";
    /**
     * Assigned by each test and ended by stop(); it stays null when a test fails before building
     * one.
     */
    private Signed app;

    @After
    public void stop() {
        // The null check lets a test that threw before assigning app finish without a second
        // error.
        if (app != null) app.stop();
    }

    private void openChatDrawerItem() {
        // Runs the chat drawer entry's action directly instead of opening the drawer and tapping
        // the entry.
        app.nav().getDrawerRunnables(NavigationItem.MenuType.CHAT, 0, false).run();
    }

    /** Opens the chat history and its first row, the support conversation. */
    private BaseChatRoomFragment openSupportRoom() {
        openChatDrawerItem();
        app.waitFor(BaseChatHistoryFragment.class);
        RecyclerView history = app.menu.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives null until the list has bound position 0, so
        // clicking before this wait would throw.
        AppRun.runUntil(() -> history.findViewHolderForAdapterPosition(0) != null);
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        return app.waitFor(BaseChatRoomFragment.class);
    }

    @Test
    public void chatWithoutAccountAsksToSignIn() {
        // Not signed in, so the chat entry leads to the account screen; the test passes once
        // MyAccountFragment shows.
        app = new Signed("Substance");
        openChatDrawerItem();
        app.waitFor(MyAccountFragment.class);
    }

    @Test
    public void historyListsTheSupportConversationAndTheRoomSendsAMessage() {
        app = new Signed("Substance").signIn(DEMO, "demo6941");
        openChatDrawerItem();
        app.waitFor(BaseChatHistoryFragment.class);
        // The history row shows the support conversation's last message, so this text means the
        // list came back from the server.
        AppRun.runUntil(() -> app.screen().contains("Yes, orders before 10:00 go out the same day."));
        // Prints the screen's texts to the test output only; nothing depends on it.
        System.out.println("HISTORY " + app.screen());

        RecyclerView list = app.menu.findViewById(R.id.recycler);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.waitFor(BaseChatRoomFragment.class);
        AppRun.runUntil(() -> app.screen().contains("Hi, do you ship on Fridays?"));
        System.out.println("ROOM " + app.screen());
        assertTrue(app.texts().containsAll(java.util.List.of("Attach", "Send")));

        ((EditText) app.menu.findViewById(R.id.message_et)).setText("Is Saturday fine too?");
        // The sent text must show in the room, and after going back the history row's preview must
        // show it as its latest message.
        app.menu.findViewById(R.id.chat_send_button).performClick();
        AppRun.runUntil(() -> app.screen().contains("Is Saturday fine too?"));

        app.nav().goBack();
        app.waitFor(BaseChatHistoryFragment.class);
        AppRun.runUntil(() -> app.screen().contains("Is Saturday fine too?"));
    }

    /** J52 (Blueberry): a photo picked from the gallery is sent; its row's remove button shows beside it, and a tap there deletes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aSentPhotoIsRemovedWithTheButtonBesideIt() throws Exception {
        app = new Signed("Blueberry").signIn(DEMO, "demo6941");
        // Storage access is granted up front so the gallery step is not held by a permission
        // request.
        shadowOf(app.menu.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView room = openSupportRoom().getView().findViewById(R.id.recycler);
        AppRun.runUntil(() -> app.screen().contains("Hi, do you ship on Fridays?"));

        // A 64 by 64 plain blue PNG in a temp file stands as the picked photo.
        File photo = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.menu.findViewById(R.id.chat_attach_button).performClick();
        app.menu.findViewById(R.id.chat_picker_gallery).performClick();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // The pick is started for a result, so it is taken from the shadow activity, checked to be
        // ACTION_PICK and answered with RESULT_OK and the file's Uri, as a gallery would.
        AppRun.runUntil(() -> (pick[0] = shadowOf(app.menu).getNextStartedActivityForResult()) != null);
        assertEquals(Intent.ACTION_PICK, pick[0].intent.getAction());
        shadowOf(app.menu).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload counts as sent once the server's messages rows hold an IMAGE message.
        AppRun.runUntil(() -> app.run.server.rows("messages").contains("IMAGE"));

        AppRun.runUntil(() -> imageRow(room) != null);
        // Both checks after the tap are needed: the server row going shows the delete reached the
        // server, the list row going shows the room refreshed.
        AppRun.tap(imageRow(room).findViewById(R.id.remove_message_button));
        AppRun.runUntil(() -> !app.run.server.rows("messages").contains("IMAGE"));
        AppRun.runUntil(() -> imageRow(room) == null);
    }

    /** J52: the location picker centres on the device, the user pans the map to the port; that spot is sent, with no stray text as its address. */
    @Test
    public void theLocationPickerSendsThePlaceTheMapWasPannedTo() {
        app = new Signed("Substance").signIn(DEMO, "demo6941");
        // Location access is granted so the picker can read the device's position.
        shadowOf(app.menu.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        openSupportRoom();
        app.menu.findViewById(R.id.chat_attach_button).performClick();
        app.menu.findViewById(R.id.chat_picker_location).performClick();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        AppRun.runUntil(() -> (pick[0] = shadowOf(app.menu).getNextStartedActivityForResult()) != null);
        // Robolectric records a started activity without launching it, so the picker is started
        // here from the captured intent.
        AppCompatActivity picker = (AppCompatActivity) app.run.start(pick[0].intent);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);

        // the device reports the roastery; the map centres there, then the user pans (same zoom) to the port
        ShadowLocationManager device = shadowOf((LocationManager) picker.getSystemService(Context.LOCATION_SERVICE));
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        android.location.Location roastery = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        roastery.setLatitude(32.0636);
        roastery.setLongitude(34.7713);
        // The fix is simulated on each pass because a listener registered after an earlier call
        // would miss it; the loop ends when the camera is centred on latitude 32.0636.
        AppRun.runUntil(() -> {
            device.simulateLocation(roastery);
            return map[0] != null && map[0].getCameraPosition().target.latitude == 32.0636;
        });
        // newLatLng keeps the zoom, so only the centre moves, to the port at 32.0970, 34.7740.
        map[0].moveCamera(CameraUpdateFactory.newLatLng(new LatLng(32.0970, 34.7740)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the pan ends: the map reports the camera idle
        picker.findViewById(R.id.send_location_tv).performClick();
        // Send finishes the picker with a result, which the test hands on to the menu activity as
        // the system would.
        assertTrue(picker.isFinishing());
        shadowOf(app.menu).receiveResult(pick[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        AppRun.runUntil(() -> app.run.server.rows("messages").contains("LOCATION"));
        // Cuts the rows down to the location object so the checks see only the sent place.
        String sent = app.run.server.rows("messages").replaceFirst(".*(\"location\":\\{[^}]*\\}).*", "$1");
        // 32.097 and 34.774 are the pan target as the JSON prints them, not the roastery the map
        // first centred on.
        assertTrue(sent, sent.contains("\"latitude\":32.097,\"longitude\":34.774"));
        // The sent address must not be the sign-in prompt text.
        assertFalse(sent, sent.contains(app.menu.getString(R.string.LOG_IN_TO_YOUR_ACCOUNT)));
    }

    /** The last shown row of a photo I sent, or null. */
    private static View imageRow(RecyclerView list) {
        // Walks every attached child and keeps the last photo row, so null means no such row is
        // bound, as after the delete.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof BlueberryMySingleImageMessageViewHolder) row = list.getChildAt(i);
        return row;
    }

    @Test
    public void searchFindsANewPersonAndOpensARoomWithThem() {
        app = new Signed("Blueberry").signIn(DEMO, "demo6941");
        openChatDrawerItem();
        app.waitFor(BaseChatHistoryFragment.class);
        // Calls the shown fragment's menu handler with a fake search item instead of tapping the
        // toolbar.
        app.menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_item_search_user));
        app.waitFor(com.ralvevex.app6941.fragment.chat.search.BaseChatSearchFragment.class);
        ((EditText) app.menu.findViewById(R.id.search_et)).setText("Alex");
        AppRun.runUntil(() -> app.screen().contains("Alex Cohen"));
        // Typing Alex must filter out other people, so Dana Levi may not appear.
        assertTrue(!app.screen().contains("Dana Levi"));
        RecyclerView list = app.menu.findViewById(R.id.recycler);
        AppRun.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The first result opens a room whose screen shows that person's name.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.waitFor(BaseChatRoomFragment.class);
        AppRun.runUntil(() -> app.screen().contains("Alex Cohen"));
    }

    @Test
    public void hubConnectsAfterSignInAndDeliversTheAdminsMessage() {
        app = new Signed("Blueberry").signIn(DEMO, "demo6941");
        ChatService service = app.deliver(ChatService.class);
        // Both sides must agree: the server counts one hub connection for the user and the client
        // reports Connected, after which a sent message is handled.
        AppRun.runUntil(() -> app.run.server.hubConnectionCount(DEMO) == 1 && connected(service));
        app.run.server.sendAdminMessage(DEMO, "Your beans are ready");
        // Waits until the admin message has been posted as a notification.
        AppRun.runUntil(() -> !org.robolectric.Shadows.shadowOf((android.app.NotificationManager)
                app.menu.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        android.app.Notification shown = org.robolectric.Shadows.shadowOf((android.app.NotificationManager)
                app.menu.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Your beans are ready", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // The notification's title is the support conversation's name and its text the admin's
        // message.
        assertEquals("Roastery Support", shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        app.nav().goLogOut();
        app.deliver(ChatService.class);
        // After log out the server must count no hub connections left for the user.
        AppRun.runUntil(() -> app.run.server.hubConnectionCount(DEMO) == 0);
    }

    /** The hub handlers are attached once the connection reports Connected; a call before that is dropped. */
    private static boolean connected(ChatService service) {
        try {
            // The connection sits in a private field, so it is read by reflection.
            java.lang.reflect.Field field = ChatService.class.getDeclaredField("mHubConnection");
            field.setAccessible(true);
            Object connection = field.get(service);
            return connection != null && ((com.github.signalr4j.client.hubs.HubConnection) connection).getState()
                    == com.github.signalr4j.client.ConnectionState.Connected;
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test with the reflection error as its cause.
            throw new AssertionError(e);
        }
    }
}
