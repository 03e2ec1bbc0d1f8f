/*
 * Robolectric tests that sign in, open a profile screen and wait until expected texts appear. One
 * opens the signed-in user's own profile through the drawer's MY_ACCOUNT action and waits for a
 * name and a post; the other opens another user's profile by id, checks the send-message button's
 * contrast against the brand color, and follows it to a chat room. Both print the screen text, so
 * the output shows what was rendered.
 */
package com.ralvevex.app6941.profile;

import android.support.v4.graphics.ColorUtils;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.chat.Signed;
import com.ralvevex.app6941.fragment.chat.room.BaseChatRoomFragment;
import com.ralvevex.app6941.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app6941.fragment.profile.userprofile.BaseUserProfileFragment;
import com.ralvevex.app6941.model.settings.NavigationItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** J55–J60: my profile with its tabs, my posts, another user's profile and "send message". */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private Signed app;

    @After
    public void stop() {
        if (app != null) app.stop();
    }

    @Test
    public void myProfileShowsMyNameAndMyPostsTab() {
        app = new Signed("Substance").signIn("alex@app6941.example", "alex6941");
        // getDrawerRunnables gives the Runnable behind the drawer's MY_ACCOUNT item; running it
        // does what tapping that item does.
        app.nav().getDrawerRunnables(NavigationItem.MenuType.MY_ACCOUNT, 0, false).run();
        app.waitFor(BaseMyProfileFragment.class);
        AppRun.runUntil(() -> app.screen().contains("Alex Cohen") && app.screen().contains("Morning ritual."));
        System.out.println("MYPROFILE " + app.screen());
    }

    @Test
    public void anotherUsersProfileLeadsToAChatWithThem() {
        app = new Signed("Blueberry").signIn("demo@app6941.example", "demo6941");
        // Opens the profile of the user with id 3, whose name and the Send message button the wait
        // below expects.
        app.nav().goProfile(3);
        app.waitFor(BaseUserProfileFragment.class);
        AppRun.runUntil(() -> app.screen().contains("Alex Cohen") && app.screen().contains("Send message"));
        android.widget.Button send = app.menu.findViewById(R.id.send_message_button);
        // 4.5 is the WCAG AA contrast minimum for normal-size text.
        assertTrue("readable on the brand button", ColorUtils.calculateContrast(send.getCurrentTextColor(), app.menu.getBrandColor()) >= 4.5);
        send.performClick();
        app.waitFor(BaseChatRoomFragment.class);
        // The finally prints the screen text whether or not the wait succeeds, so a timeout still
        // leaves the room's contents in the output.
        try { AppRun.runUntil(() -> app.screen().contains("Alex Cohen")); }
        finally { System.out.println("ROOM " + app.screen()); }
    }
}
