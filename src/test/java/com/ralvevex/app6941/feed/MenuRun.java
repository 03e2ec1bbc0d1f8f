/*
 * Starts the app through AppRun, follows the launch to the menu activity and returns only once the
 * fragment container holds a resumed fragment, so tests can drive the menu through its navigation
 * controller and read the shown fragment, its texts and its lists. The static helpers search a
 * view tree depth-first and wait for a RecyclerView with enough bound items. seed has to run
 * before the constructor: it writes an edited copy of the stub data to a temporary file and points
 * a system property at it, and stop clears that property before stopping the run, so a seed holds
 * for one test only.
 */
package com.ralvevex.app6941.feed;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.activity.menu.NavigationController;
import com.ralvevex.app6941.fragment.account.login.LoginContract;
import com.ralvevex.app6941.fragment.account.login.LoginPresenter;
import com.ralvevex.app6941.model.network.LoginTypeModel;

import java.util.List;

/** The app started to its menu, optionally signed in through the app's LoginPresenter (feed, gallery and events tests). */
public final class MenuRun {
    public final AppRun run;
    public final MenuActivity menu;

    public MenuRun(String style) {
        run = new AppRun(style);
        run.launch();
        menu = (MenuActivity) run.followTo(MenuActivity.class);
        // shown() is called twice per check because the shown fragment may change between passes,
        // and it is null until the container has one.
        AppRun.runUntil(() -> shown() != null && shown().isResumed());
    }

    /** Seeds the next server replacement from stubs/server/data.json as edited (cleared by stop()). */
    public static void seed(java.util.function.Consumer<com.google.gson.JsonObject> edit) {
        // The stub data is read from a path relative to the working directory; any IOException
        // becomes an AssertionError so the test fails instead of running on unedited data.
        try {
            com.google.gson.JsonObject data = com.google.gson.JsonParser.parseString(new String(
                    java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data.json")), "UTF-8")).getAsJsonObject();
            edit.accept(data);
            java.nio.file.Path file = java.nio.file.Files.createTempFile("app6941-data", ".json");
            java.nio.file.Files.write(file, data.toString().getBytes("UTF-8"));
            // The property holds the temporary file's path and stays set until stop(), so every
            // later start in the same test sees the edited data.
            System.setProperty("app6941.server.data", file.toString());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    public NavigationController nav() {
        return ((MenuController) menu).getNavigationController();
    }

    public Fragment shown() {
        return ((AppCompatActivity) menu).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Runs until the shown fragment is of the given type and resumed. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T await(Class<T> type) {
        // The unchecked cast holds because the wait only ends once isInstance is true for the
        // shown fragment.
        AppRun.runUntil(() -> type.isInstance(shown()) && shown().isResumed());
        return (T) shown();
    }

    public List<String> texts() {
        return AppRun.texts(menu.getWindow().getDecorView());
    }

    /** Runs until some shown text contains the given part. */
    public void awaitText(String part) {
        AppRun.runUntil(() -> texts().stream().anyMatch(t -> t.contains(part)));
    }

    /** Signs in as the login screen does: tokens, then the account, then the logged-in event. */
    public void login(String email, String password) {
        // A one-element array lets the anonymous view write the result that the wait below reads.
        boolean[] done = new boolean[1];
        new LoginPresenter(new LoginContract.View() {
            @Override public void onLoginSuccess() { done[0] = true; }
            // A refused login fails the test at once; the login-type callbacks are left empty
            // because requestLogin is the only request made here.
            @Override public void onLoginError(Integer errorId, String errorMsg) { throw new AssertionError("login: " + errorMsg); }
            @Override public void onGetLoginTypesError(Integer errorId, String errorMsg) { }
            @Override public void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes) { }
        }, menu).requestLogin(email, password);
        AppRun.runUntil(() -> done[0]);
    }

    /** Scrolls the news feed to the post with the given text. */
    public View postView(String text) {
        // Waits for at least 8 feed items before looking, then scrolls 300 pixels per pass until a
        // bound row shows the text; if several rows match, the last one checked wins.
        RecyclerView list = recycler(await(com.ralvevex.app6941.fragment.feed.newsfeed.BaseNewsFeedFragment.class).getView(), 8);
        View[] item = new View[1];
        AppRun.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppRun.texts(list.getChildAt(i)).contains(text)) item[0] = list.getChildAt(i);
            }
            if (item[0] == null) list.scrollBy(0, 300);
            return item[0] != null;
        });
        return item[0];
    }

    /** Lays out and returns the first RecyclerView under the view, with at least `min` items bound. */
    public static RecyclerView recycler(View root, int min) {
        RecyclerView[] found = new RecyclerView[1];
        AppRun.runUntil(() -> {
            // The search is redone each pass because the list may not exist yet or may get its
            // adapter later.
            found[0] = find(root, RecyclerView.class);
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() >= min;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        // Pre-order search: the root itself is tested first, then each child's subtree in order;
        // null when nothing matches.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void stop() {
        System.clearProperty("app6941.server.data");
        run.stop();
    }
}
