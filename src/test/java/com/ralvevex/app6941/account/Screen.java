package com.ralvevex.app6941.account;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.activity.menu.NavigationController;

import java.util.List;

/** Small steps the account and about tests share: reach the menu, find a shown fragment, type, click. */
public final class Screen {
    private Screen() {
    }

    /** Launcher splash to the menu, first section shown. */
    public static MenuActivity menu(AppRun run) {
        run.launch();
        MenuActivity menu = (MenuActivity) run.followTo(MenuActivity.class);
        AppRun.runUntil(() -> {
            Fragment f = menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return f != null && f.isResumed();
        });
        return menu;
    }

    public static NavigationController nav(Activity activity) {
        return ((MenuController) activity).getNavigationController();
    }

    /** Waits until a resumed, visible fragment of that type is somewhere on the screen. */
    public static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        Object[] found = new Object[1];
        AppRun.runUntil(() -> (found[0] = find(((AppCompatActivity) activity).getSupportFragmentManager(), type)) != null);
        @SuppressWarnings("unchecked") T t = (T) found[0];
        return t;
    }

    private static Fragment find(FragmentManager fm, Class<?> type) {
        List<Fragment> fragments = fm.getFragments();
        for (Fragment f : fragments) {
            if (f == null || !f.isResumed() || f.isHidden()) continue;
            if (type.isInstance(f) && f.getView() != null) return f;
            Fragment inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** A finger's tap (down, up) on the view: unlike performClick, a view that isn't clickable takes none. */
    public static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The texts of the latest toast (the app's toasts carry their own view), or "" if none. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return "";
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return String.join("\n", AppRun.texts(toast.getView()));
    }

    public static String allTexts(Activity activity) {
        return String.join("\n", AppRun.texts(activity.getWindow().getDecorView()));
    }
}
