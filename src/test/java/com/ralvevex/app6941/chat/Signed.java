package com.ralvevex.app6941.chat;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.activity.menu.navigationcontroller.BaseNavigationController;
import com.ralvevex.app6941.fragment.account.MyAccountFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The app started to its menu, and the user signed in through the app's sign-in screen. */
public final class Signed {
    public final AppRun run;
    public final MenuActivity menu;

    public Signed(String style) {
        run = new AppRun(style);
        run.launch();
        menu = (MenuActivity) run.followTo(MenuActivity.class);
        AppRun.runUntil(() -> shown() != null && shown().isResumed());
    }

    public BaseNavigationController nav() {
        return (BaseNavigationController) ((MenuController) menu).getNavigationController();
    }

    public Fragment shown() {
        return ((AppCompatActivity) menu).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits until a resumed fragment of this type is on top, and returns it. */
    @SuppressWarnings("unchecked")
    public <T> T waitFor(Class<T> type) {
        AppRun.runUntil(() -> type.isInstance(shown()) && shown().isResumed() && shown().getView() != null);
        return (T) shown();
    }

    /** Signs in with the app's sign-in screen (Nav.goLoginSignUp); back on the previous screen after. */
    public Signed signIn(String email, String password) {
        nav().goLoginSignUp();
        waitFor(MyAccountFragment.class);
        // Without a stored token the sign-up screen comes first; its "have an account" link leads to sign-in.
        AppRun.runUntil(() -> menu.findViewById(R.id.goToSignInBtn) != null || loginButton() != null);
        if (loginButton() == null || !loginButton().isShown()) menu.findViewById(R.id.goToSignInBtn).performClick();
        AppRun.runUntil(() -> loginButton() != null && loginButton().isShown());
        ((EditText) menu.findViewById(R.id.email_edit)).setText(email);
        ((EditText) menu.findViewById(R.id.password_edit)).setText(password);
        loginButton().performClick();
        AppRun.runUntil(() -> ((MenuController) menu).getAccountManager().isAccountExist() && !(shown() instanceof MyAccountFragment));
        return this;
    }

    /** The sign-in button: loginBtn in the Substance layout, login_btn in the Blueberry one. */
    private View loginButton() {
        View button = menu.findViewById(R.id.loginBtn);
        return button != null ? button : menu.findViewById(R.id.login_btn);
    }

    public java.util.List<String> texts() {
        return AppRun.texts(menu.getWindow().getDecorView());
    }

    public String screen() {
        return String.join(" | ", texts());
    }

    private final java.util.Map<Class<?>, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();

    /**
     * Delivers, as Android would, the start intents the app sent to this service since the last call
     * (at least one), to one living instance created on first use; returns that instance.
     */
    @SuppressWarnings("unchecked")
    public <T extends Service> T deliver(Class<T> type) {
        java.util.List<Intent> sent = new java.util.ArrayList<>();
        AppRun.runUntil(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService()) != null
                    && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                sent.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            }
            if (i != null && sent.isEmpty()) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return !sent.isEmpty();
        });
        org.robolectric.android.controller.ServiceController<T> controller = (org.robolectric.android.controller.ServiceController<T>)
                services.computeIfAbsent(type, t -> Robolectric.buildService(type, sent.get(0)).create());
        int id = 1;
        for (Intent intent : sent) controller.withIntent(intent).startCommand(0, id++);
        return controller.get();
    }

    public void stop() {
        run.stop();
    }
}
