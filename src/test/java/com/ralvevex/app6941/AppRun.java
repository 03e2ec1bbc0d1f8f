package com.ralvevex.app6941;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevex.app6941.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android starts it: the manifest's Application (MainApplication, made by Robolectric),
 * then the launcher activity the package manager resolves, each started activity in turn, against the
 * server replacement.
 */
public final class AppRun {
    public final StubServer server;
    public Activity current;
    public ActivityController<? extends Activity> controller;
    /** The activity in front, whose views runUntil draws each turn, as the device's renderer would. */
    private static Activity onScreen;
    private static final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    public AppRun(String style) {
        // Frames run as main-looper time advances, so the app's endless animations (progress spinners) can't hold idle().
        ShadowChoreographer.setPaused(true);
        // Each run is a new process: a fresh EventBus, so screens of earlier tests (still subscribed) hear nothing.
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        server = StubServer.start();
        if (style != null) server.setStyle(style);
        System.setProperty("app6941.server", server.url());
    }

    /** Starts the launcher activity of the manifest. */
    public Activity launch() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            onScreen = current;
            return current;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock included, until an activity is started, then starts it. */
    public Activity followTo(Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && (next[0].getComponent() != null || answerPermissions()));
        if (!expected.getName().equals(next[0].getComponent().getClassName()))
            throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + expected.getName());
        return start(next[0]);
    }

    /** The user grants what the system's permission dialog asks for; false, as no screen of the app is started. */
    private boolean answerPermissions() {
        ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
        int[] granted = new int[asked.requestedPermissions.length];
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        return false;
    }

    /** Main-looper time runs on (100 ms a turn) while the server answers on its threads; at most 30 s of real time. */
    public static void runUntil(BooleanSupplier done) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drawing runs the views' scrolling and settling (computeScroll), e.g. a drawer that closes.
            if (onScreen != null) onScreen.getWindow().getDecorView().draw(frame);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** The texts of the shown views of the current screen, top to bottom. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The first shown TextView under view (hidden subtrees skipped) whose text matches, or null. */
    public static TextView findText(View view, java.util.function.Predicate<String> match) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && match.test(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Taps the view where the screen shows it: a touch down and up at its centre, sent to the window
     * (so it reaches whatever view lies there). The centre must lie within the window.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (!view.isShown() || x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight())
            throw new AssertionError("tap at (" + x + ", " + y + ") outside the window " + window.getWidth() + "x" + window.getHeight());
        long now = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static File screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    public void stop() {
        server.stop();
    }
}
