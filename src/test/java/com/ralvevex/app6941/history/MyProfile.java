package com.ralvevex.app6941.history;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.chat.Signed;
import com.ralvevex.app6941.fragment.profile.myprofile.BaseMyProfileFragment;
import com.ralvevex.app6941.model.PaginationResponse;
import com.ralvevex.app6941.model.settings.NavigationItem;


import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import kotlin.Unit;

/** Signed in as demo, on my profile opened from the drawer; a tab picked by its title. */
final class MyProfile {
    final Signed app;

    MyProfile(String style) {
        app = new Signed(style).signIn("demo@app6941.example", "demo6941");
    }

    MenuController controller() {
        return (MenuController) app.menu;
    }

    /** Drawer MY_ACCOUNT, then a tap on the tab with this title; returns the profile screen. */
    BaseMyProfileFragment openTab(String title) {
        app.nav().getDrawerRunnables(NavigationItem.MenuType.MY_ACCOUNT, 0, false).run();
        BaseMyProfileFragment profile = app.waitFor(BaseMyProfileFragment.class);
        View tabs = profile.getView().findViewById(R.id.tab_recycler);
        AppRun.runUntil(() -> find(tabs, title) != null);
        click(find(tabs, title));
        return profile;
    }

    /** The view of the profile's page of this type, once it is there. */
    View page(BaseMyProfileFragment profile, Class<? extends Fragment> type) {
        View[] found = new View[1];
        AppRun.runUntil(() -> {
            for (Fragment f : profile.getChildFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f.getView();
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for a shown view with this text inside root and taps it (or its nearest clickable parent). */
    static void click(View root, String text) {
        AppRun.runUntil(() -> find(root, text) != null);
        click(find(root, text));
    }

    private static void click(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        if (!view.performClick()) throw new AssertionError("no click on " + view);
        AppRun.runUntil(() -> true);
    }

    static View find(View view, String text) {
        return AppRun.findText(view, text::equals);
    }

    void awaitText(String text) {
        AppRun.runUntil(() -> app.texts().contains(text));
    }

    /** What a repository call of the app answers (first page), as the app's next GET reads it. */
    static <T> List<T> page(PaginationCall<T> call) {
        Object[] out = new Object[1];
        kotlinx.coroutines.Job job = kotlinx.coroutines.JobKt.Job(null);
        call.run(job, response -> out[0] = response, (id, message) -> { throw new AssertionError(message); });
        AppRun.runUntil(() -> out[0] != null);
        @SuppressWarnings("unchecked") PaginationResponse<T> response = (PaginationResponse<T>) out[0];
        return response.getData();
    }

    interface PaginationCall<T> {
        void run(kotlinx.coroutines.Job job, Consumer<PaginationResponse<T>> ok, BiConsumer<Integer, String> failed);
    }

    static <T> kotlin.jvm.functions.Function1<T, Unit> fn(Consumer<T> c) {
        return t -> { c.accept(t); return Unit.INSTANCE; };
    }

    static kotlin.jvm.functions.Function2<Integer, String, Unit> fn2(BiConsumer<Integer, String> c) {
        return (a, b) -> { c.accept(a, b); return Unit.INSTANCE; };
    }

    void stop() {
        app.stop();
    }
}
