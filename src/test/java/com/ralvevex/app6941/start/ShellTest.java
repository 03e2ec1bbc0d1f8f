/*
 * Runs the app from its launcher through the start chain into the menu and exercises the menu
 * shell under Robolectric against the stub server held by AppRun. Most tests call startToMenu,
 * which launches and follows activity starts to MenuActivity; others build the AppRun themselves
 * so they can change the server first (private app, stopped status) or step the splash's lifecycle
 * by hand. Helpers find views by a depth-first walk, open drawer rows through the toolbar's
 * navigation button, wait for the login popup, and sign in through the app's own screens. The run
 * field is shared by each test and the After method that stops it.
 */
package com.ralvevex.app6941.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.MainApplication;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.account.Screen;
import com.ralvevex.app6941.activity.BlockScreenActivity;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.activity.privateapp.LoginOneActivity;
import com.ralvevex.app6941.activity.privateapp.LoginTwoActivity;
import com.ralvevex.app6941.activity.splash.SplashActivity;
import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.fragment.account.MyAccountFragment;
import com.ralvevex.app6941.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.app6941.fragment.chat.history.BaseChatHistoryFragment;
import com.ralvevex.app6941.model.settings.NavigationItem;
import com.ralvevex.app6941.stubserver.StubServer;
import com.ralvevex.app6941.view.cpb.CircularProgressButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start chain and the menu shell (J3–J9), from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {
    /**
     * Each test assigns it first, directly or through startToMenu, so stop has an AppRun to end.
     */
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    private Activity startToMenu(String style) {
        run = new AppRun(style);
        run.launch();
        return run.followTo(MenuActivity.class);
    }

    /**
     * The fragment in the menu's content container, or null before one is added; tests poll it by
     * class or by class-name substring.
     */
    private static Fragment shown(Activity menu) {
        return ((AppCompatActivity) menu).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> match) {
        // Pre-order depth-first search: the root is tested before its children, and each child's
        // subtree is searched fully before the next child. A view matches only if its own
        // visibility is VISIBLE, while the children of a non-visible group are still searched.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE && match.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the screen toolbar's drawer button, then the drawer row with this name; returns the rows' names. */
    private static List<String> pickInDrawer(Activity menu, String name) {
        // The toolbar with a navigation icon holds the drawer button; the first ImageButton inside
        // it is taken as that button.
        Toolbar toolbar = find(menu.getWindow().getDecorView(), Toolbar.class, t -> t.getNavigationIcon() != null);
        find(toolbar, ImageButton.class, b -> true).performClick();
        // Advances a second of main-looper time so the drawer's opening animation runs and its
        // rows are laid out.
        idle(1000);
        // Searched from the root view and matched by id, so the drawer's list is found wherever it
        // sits in the window.
        RecyclerView rows = find(menu.findViewById(R.id.menu_activity_root).getRootView(), RecyclerView.class, r -> r.getId() == R.id.navigation_recycler);
        List<String> names = AppRun.texts(rows);
        assertTrue(names.toString(), names.contains(name));
        // Clicks every row whose texts contain the name, so several matching rows are each
        // clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains(name)) rows.getChildAt(i).performClick();
        }
        // Callers use the full list of row names to check which sections the drawer offers.
        return names;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock, running the tasks and animations that fall due in that
        // time.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    private void opensShopFromTheDrawer(String style) {
        Activity menu = startToMenu(style);
        // The news feed must be shown first so that the drawer is opened on a settled menu.
        AppRun.runUntil(() -> shown(menu) != null && shown(menu).getClass().getSimpleName().contains("NewsFeed"));
        List<String> names = pickInDrawer(menu, "Shop");
        assertTrue(names.toString(), names.containsAll(List.of("News", "Shop", "Events", "Gallery")));
        AppRun.runUntil(() -> shown(menu).getClass().getSimpleName().contains("ShopCategor"));
    }

    @Test
    public void essentialSlidingDrawerListsTheSectionsAndOpensOne() {
        opensShopFromTheDrawer(StubServer.BLUEBERRY);
    }

    @Test
    public void substanceDrawerListsTheSectionsAndOpensOne() {
        opensShopFromTheDrawer(StubServer.SUBSTANCE);
        // Only this style also checks that the drawer closed after the row was picked.
        assertFalse(((DrawerLayout) run.current.findViewById(R.id.menu_activity_root)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void violetDrawerListsTheSectionsAndOpensOne() {
        opensShopFromTheDrawer(StubServer.VIOLET);
    }

    @Test
    public void privateAppSignsInFirstThenOpensTheMenu() {
        run = new AppRun(StubServer.SUBSTANCE);
        // Set before launch, so the start chain leads to a sign-in screen rather than to the menu.
        run.server.setPrivate(true);
        run.launch();
        Activity login = run.followTo(LoginTwoActivity.class);
        ((EditText) login.findViewById(R.id.email_edit)).setText("demo@app6941.example");
        ((EditText) login.findViewById(R.id.password_edit)).setText("demo6941");
        login.findViewById(R.id.login_btn).performClick();
        run.followTo(MenuActivity.class);
        // Reaching the menu after sign-in must leave the application with its injector set.
        assertTrue(((MainApplication) RuntimeEnvironment.getApplication()).getInjector() != null);
    }

    @Test
    public void essentialPrivateAppUsesLoginOne() {
        run = new AppRun(StubServer.BLUEBERRY);
        run.server.setPrivate(true);
        run.launch();
        // In this style the private app's sign-in screen is LoginOneActivity rather than
        // LoginTwoActivity.
        run.followTo(LoginOneActivity.class);
    }

    @Test
    public void shopSectionShowsItsConfiguredPopupAfterItsDelay() {
        Activity menu = startToMenu(StubServer.SUBSTANCE);
        pickInDrawer(menu, "Shop");
        // Polls until a showing dialog contains the shop section's configured welcome text.
        AppRun.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppRun.texts(d.getWindow().getDecorView()).contains("Welcome to Roastery 6941")));
    }

    @Test
    public void loginPopupComesTwentySecondsAfterResumeWithoutAnAccount() {
        Activity menu = startToMenu(StubServer.SUBSTANCE);
        // No account exists, so the login popup must come on its own; it is recognised by a class
        // name containing LoginDialog, not by its tag.
        AppRun.runUntil(() -> ((AppCompatActivity) menu).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment && f.getClass().getSimpleName().contains("LoginDialog")));
    }

    /** Waits on the menu until the login popup is showing; returns its window. */
    private static Dialog loginPopup(Activity menu) {
        DialogFragment[] popup = new DialogFragment[1];
        // Found by tag, then its dialog must also exist and be showing, since the fragment is
        // added before its dialog is created.
        AppRun.runUntil(() -> (popup[0] = (DialogFragment) ((AppCompatActivity) menu).getSupportFragmentManager()
                .findFragmentByTag(BaseLoginDialogFragment.TAG)) != null && popup[0].getDialog() != null && popup[0].getDialog().isShowing());
        return popup[0].getDialog();
    }

    @Test
    public void loginPopupShowsAFailedPasswordResetOnItsResetButton() {
        Dialog popup = loginPopup(startToMenu(StubServer.BLUEBERRY));
        // asks for a new password for an email that no account has
        popup.findViewById(R.id.forgot_password_tv).performClick();
        ((EditText) popup.findViewById(R.id.forgot_email_edit)).setText("nobody@app6941.example");
        CircularProgressButton reset = popup.findViewById(R.id.forgot_password_button);
        reset.performClick();
        // The reset button switches to its error state once the server refuses the email.
        AppRun.runUntil(() -> reset.getState() == CircularProgressButton.STATE_ERROR);
        assertEquals(popup.getContext().getString(R.string.ERROR_USERNAME_OR_PASSWORD_IS_INVALID), Screen.lastToast());
        // The reset failure must not touch the sign-in button's state.
        assertEquals(CircularProgressButton.STATE_IDLE, ((CircularProgressButton) popup.findViewById(R.id.login_button)).getState());
    }

    @Test
    public void loginPopupThatCannotLoadItsSignInOptionsLeavesItsButtonsReady() {
        Activity menu = startToMenu(StubServer.BLUEBERRY);
        AppRun.runUntil(() -> shown(menu) != null && shown(menu).getClass().getSimpleName().contains("NewsFeed"));
        // Lets pending main-looper work settle before the server is stopped.
        idle(1000);
        // the device goes offline before the popup comes, so its social sign-in options can't load
        run.server.stop();
        Dialog popup = loginPopup(menu);
        // The network-error toast shows that loading the popup's options failed.
        AppRun.runUntil(() -> Screen.lastToast().equals(menu.getString(R.string.ERROR_NO_NETWORK)));
        // no sign-in was tried: the sign-in and sign-up buttons show no error
        assertEquals(CircularProgressButton.STATE_IDLE, ((CircularProgressButton) popup.findViewById(R.id.login_button)).getState());
        assertEquals(CircularProgressButton.STATE_IDLE, ((CircularProgressButton) popup.findViewById(R.id.sign_up_button)).getState());
    }

    @Test
    public void shareReminderComesOnceTenMinutesAreSpentUntilTheAppIsShared() {
        // a returning user: ten minutes spent in the app over earlier sessions (the clock the app reads is real time)
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Ten minutes in milliseconds, 10 × 60 × 1000 = 600000; commit writes it before the app
        // starts.
        prefs.edit().putLong("TILL_SHARE_DURATION_PREF", 10 * 60 * 1000).commit();
        startToMenu(StubServer.SUBSTANCE);
        AppRun.runUntil(this::isShareShown);
        // Dismisses every shown dialog so that isShareShown only sees a dialog shown after this
        // point.
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss);
        prefs.edit().putBoolean("IS_APP_SHARED_PREF", true).commit();
        // Pausing and resuming the menu gives the app its next chance to show the reminder, now
        // with the shared flag set.
        run.controller.pause().resume();
        idle(1000);
        assertFalse(isShareShown());
    }

    private boolean isShareShown() {
        // Any showing dialog with a text containing share, matched case-insensitively.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && AppRun.texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.toLowerCase().contains("share")));
    }

    @Test
    public void menuWaitsWhileTheSplashIsLeftWithinItsMinimumTime() throws InterruptedException {
        run = new AppRun(StubServer.SUBSTANCE);
        Activity splash = run.launch();
        // the system's permission dialog covers the splash, and the user denies it
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        run.controller.pause();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // One denied result per requested permission, matching the arrays the callback receives.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // the config is in just as the splash shows again (its second counts in real time, from here)
        shadowOf(Looper.getMainLooper()).idle();
        // Sleeps in real time, at most 30 seconds, while the main looper has nothing to run, so
        // work posted from another thread can arrive.
        for (long end = System.nanoTime() + 30_000_000_000L; shadowOf(Looper.getMainLooper()).isIdle() && System.nanoTime() < end; ) Thread.sleep(10);
        run.controller.resume();
        AppRun.runUntil(() -> ((SplashActivity) splash).appConfigStorage().isValid());
        // the user leaves before the second is over: no menu, however long the splash stays away
        run.controller.pause().stop();
        // Three seconds of looper time pass with the splash stopped, and no activity may start in
        // them.
        idle(3000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // back on the splash, the menu follows
        run.controller.restart().resume();
        run.followTo(MenuActivity.class);
    }

    @Test
    public void stoppedAppShowsTheBlockScreen() {
        run = new AppRun(StubServer.SUBSTANCE);
        // Set before launch, so the start chain ends on the block screen instead of the menu.
        run.server.setAppStatus("APPLICATION_IS_STOPPED");
        run.launch();
        run.followTo(BlockScreenActivity.class);
    }

    /** Signs in as demo on the app's own sign-in screen, back on the news feed. */
    private static AccountManager signIn(Activity menu) {
        AccountManager accounts = ((MenuActivity) menu).getAccountManager();
        ((MenuActivity) menu).getNavigationController().goLoginSignUp();
        // Waits for the account screen to show a view whose text is exactly Sign in.
        AppRun.runUntil(() -> shown(menu) instanceof MyAccountFragment && shown(menu).getView() != null
                && find(shown(menu).getView(), TextView.class, t -> t.getText().toString().equals("Sign in")) != null);
        View signIn = find(shown(menu).getView(), TextView.class, t -> t.getText().toString().equals("Sign in"));
        while (!signIn.isClickable()) signIn = (View) signIn.getParent();
        signIn.performClick();
        AppRun.runUntil(() -> menu.findViewById(R.id.email_edit) != null && menu.findViewById(R.id.email_edit).isShown());
        ((EditText) menu.findViewById(R.id.email_edit)).setText("demo@app6941.example");
        ((EditText) menu.findViewById(R.id.password_edit)).setText("demo6941");
        // Accepts either of the two login button ids.
        find(shown(menu).getView(), View.class, v -> v.getId() == R.id.loginBtn || v.getId() == R.id.login_btn).performClick();
        // Signed in once an account is stored and the menu is back on the news feed.
        AppRun.runUntil(() -> accounts.isAccountExist() && shown(menu).getClass().getSimpleName().contains("NewsFeed"));
        idle(1000);
        return accounts;
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() {
        Activity menu = startToMenu(StubServer.SUBSTANCE);
        AccountManager accounts = signIn(menu);
        // Kept so that, after the chat loads, the stored token can be shown to have changed
        // through a refresh.
        String before = accounts.restoreAccessToken();
        run.server.expireAccessTokens();
        ((MenuActivity) menu).getNavigationController().getDrawerRunnables(NavigationItem.MenuType.CHAT, 0, false).run();
        // the conversations come only from the retried request
        AppRun.runUntil(() -> shown(menu).getView() != null
                && AppRun.texts(shown(menu).getView()).contains("Yes, orders before 10:00 go out the same day."));
        // A different access token shows the refresh took place before the retried call succeeded.
        assertFalse(before.equals(accounts.restoreAccessToken()));
    }

    @Test
    public void refusedTokenRefreshEndsTheWaitWithAnError() {
        Activity menu = startToMenu(StubServer.SUBSTANCE);
        AccountManager accounts = signIn(menu);
        // the session has expired and the server no longer takes its refresh token (revoked)
        accounts.storeToken(accounts.restoreAccessToken(), "revoked-refresh-token");
        run.server.expireAccessTokens();
        ((MenuActivity) menu).getNavigationController().getDrawerRunnables(NavigationItem.MenuType.CHAT, 0, false).run();
        // the conversations screen stops its spinner, shows its placeholder and says the request failed
        AppRun.runUntil(() -> shown(menu) instanceof BaseChatHistoryFragment && shown(menu).getView() != null
                && shown(menu).getView().findViewById(R.id.container_content).isShown());
        // The failed refresh is reported with the internal server error string.
        assertEquals(menu.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR), Screen.lastToast());
    }

    @Test
    public void unauthorizedWithoutAnAccountOpensSignIn() {
        Activity menu = startToMenu(StubServer.SUBSTANCE);
        pickInDrawer(menu, "Chat");
        AppRun.runUntil(() -> shown(menu) instanceof MyAccountFragment);
        // Without an account the app opens the account fragment inside MenuActivity instead of
        // leaving it.
        assertEquals(MenuActivity.class, run.current.getClass());
    }
}
