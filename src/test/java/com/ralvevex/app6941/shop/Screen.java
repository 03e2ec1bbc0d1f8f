package com.ralvevex.app6941.shop;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.activity.menu.NavigationController;

import java.util.List;

import kotlin.Unit;

import com.ralvevex.app6941.activity.menu.LoggedUserSessionHelper;

/** The app started up to its menu screen, with the few moves the shop, booking and checkout tests make on it. */
public final class Screen {
    public final AppRun run;
    public final Activity menu;

    public Screen(String style) {
        run = new AppRun(style);
        run.launch();
        menu = run.followTo(MenuActivity.class);
        AppRun.runUntil(() -> shown() != null && shown().isResumed());
    }

    public MenuController controller() {
        return (MenuController) menu;
    }

    public NavigationController nav() {
        return controller().getNavigationController();
    }

    public Fragment shown() {
        return ((AppCompatActivity) menu).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits until the given screen class is shown and resumed. */
    public <T extends Fragment> T await(Class<T> type) {
        AppRun.runUntil(() -> type.isInstance(shown()) && shown().isResumed());
        return type.cast(shown());
    }

    public List<String> texts() {
        return AppRun.texts(menu.getWindow().getDecorView());
    }

    public void awaitText(String text) {
        AppRun.runUntil(() -> texts().stream().anyMatch(t -> t.contains(text)));
    }

    /** Clicks the shown view whose text is the given one (or the nearest clickable parent of it). */
    public void click(String text) {
        awaitText(text);
        View found = find(menu.getWindow().getDecorView(), text);
        View target = found;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (target == null || !target.performClick()) throw new AssertionError("no click on " + text);
        AppRun.runUntil(() -> true);
    }

    /** Taps the shown view with the given text as a finger does: the touch goes to whatever view takes it there. */
    public void tap(String text) {
        awaitText(text);
        tap(find(menu.getWindow().getDecorView(), text));
    }

    /**
     * A touch down and up at the centre of the view's shown part, dispatched to its window; a view
     * out of the window is first dragged onto it (as far as the screen scrolls), as the user's
     * finger does.
     */
    public static void tap(View view) {
        View window = view.getRootView();
        int[] at = {0, Integer.MIN_VALUE};
        for (int drags = 0; drags < 20; drags++) {
            waitFor(300);
            int before = at[1];
            view.getLocationInWindow(at);
            float below = at[1] + view.getHeight() - window.getHeight(), above = -at[1];
            if (below <= 0 && above <= 0 || at[1] == before) break;
            drag(window, (below > 0 ? -1 : 1) * Math.min(Math.max(below, above) + 16, window.getHeight() / 3f));
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(shown)) throw new AssertionError("not on the screen: " + view);
        touch(window, android.view.MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY());
        waitFor(50);
        touch(window, android.view.MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY());
        waitFor(0);
    }

    /** A finger drags the window's content by dy from its centre, and rests before it lifts, so the screen doesn't fling on. */
    public static void drag(View window, float dy) {
        float x = window.getWidth() / 2f, y = window.getHeight() / 2f;
        touch(window, android.view.MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            waitFor(50);
            touch(window, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
        waitFor(500);
        touch(window, android.view.MotionEvent.ACTION_UP, x, y + dy);
    }

    private static long gestureStart;

    /** One touch event of a gesture, now. */
    private static void touch(View window, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        if (action == android.view.MotionEvent.ACTION_DOWN) gestureStart = now;
        android.view.MotionEvent event = android.view.MotionEvent.obtain(gestureStart, now, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void waitFor(long millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The user waits: main-looper time (animations included) runs on. */
    public void pause(long millis) {
        waitFor(millis);
    }

    public static View find(View view, String text) {
        return AppRun.findText(view, t -> t.contains(text));
    }

    /**
     * The payment screen's browser loads the billing page and follows its redirect to the marker
     * URL, handed to the app's own WebViewClient as a browser would (the WebView loads nothing
     * under Robolectric); answers that marker URL.
     */
    public String followPaymentPage() throws java.io.IOException {
        com.ralvevex.app6941.fragment.shop.WebPaymentFragment payment = await(com.ralvevex.app6941.fragment.shop.WebPaymentFragment.class);
        android.webkit.WebView web = payment.getView().findViewById(R.id.webView);
        String[] url = new String[1];
        AppRun.runUntil(() -> (url[0] = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()) != null);
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url[0]).openConnection();
        page.setInstanceFollowRedirects(false);
        String redirect = page.getHeaderField("Location");
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        AppRun.runUntil(() -> true);
        return redirect;
    }

    /** Signs in as LoginPresenter does: tokens stored, then the account fetched and the session logged in. */
    public void signIn(String email, String password) {
        MenuController c = controller();
        boolean[] done = new boolean[1];
        kotlinx.coroutines.Job job = kotlinx.coroutines.JobKt.Job(null);
        c.getMyAccountRepository().login(c.appId(), email, password, job, token -> {
            c.getAccountManager().storeToken(token.getAccessToken(), token.getRefreshToken());
            c.getMyAccountRepository().getAccount(job, account -> {
                LoggedUserSessionHelper.logInUser(c.getAccountManager(), account);
                done[0] = true;
                return Unit.INSTANCE;
            }, (id, message) -> { throw new AssertionError(message); });
            return Unit.INSTANCE;
        }, (id, message) -> { throw new AssertionError(message); });
        AppRun.runUntil(() -> done[0]);
    }

    public void stop() {
        run.stop();
    }


}
