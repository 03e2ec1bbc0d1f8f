package com.ralvevex.app6941.account;

import android.view.View;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.fragment.account.MyAccountFragment;
import com.ralvevex.app6941.fragment.account.forgotpassword.BaseForgotPasswordFragment;
import com.ralvevex.app6941.fragment.account.login.BaseSignInFragment;
import com.ralvevex.app6941.fragment.account.signup.BaseSignUpFragment;
import com.ralvevex.app6941.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account jobs J10–J19 from the app's start, through the screens the navigation controller opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    private MenuActivity start(String style) {
        run = new AppRun(style);
        return Screen.menu(run);
    }

    /** J10: sign-in screen from goLoginSignIn (no token shows sign-up, its "have account" link leads to sign-in). */
    private static BaseSignInFragment openSignIn(MenuActivity menu) {
        Screen.nav(menu).goLoginSignIn();
        View signUp = Screen.shown(menu, BaseSignUpFragment.class).getView();
        Screen.click(signUp, R.id.goToSignInBtn);
        return Screen.shown(menu, BaseSignInFragment.class);
    }

    private static void signIn(MenuActivity menu, View signIn, int button, String email, String password) {
        Screen.type(signIn, R.id.email_edit, email);
        Screen.type(signIn, R.id.password_edit, password);
        Screen.click(signIn, button);
    }

    @Test
    public void signInStoresTheAccountAndLeavesTheLoginScreen() {
        MenuActivity menu = start(StubServer.BLUEBERRY);
        View signIn = openSignIn(menu).getView();
        AccountManager accounts = menu.getAccountManager();

        signIn(menu, signIn, R.id.login_btn, "demo@app6941.example", "wrong-password");
        AppRun.runUntil(() -> Screen.lastToast().length() > 0);
        assertFalse(accounts.isAccountExist());

        signIn(menu, signIn, R.id.login_btn, "demo@app6941.example", "demo6941");
        AppRun.runUntil(() -> accounts.isAccountExist()
                && menu.getSupportFragmentManager().findFragmentByTag(MyAccountFragment.TAG) == null);
        assertEquals("Dana", accounts.restoreAccount().getFirstName());
        assertTrue(accounts.isTokenExist());
    }

    @Test
    public void signUpCreatesAndStoresTheAccount() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        Screen.nav(menu).goLoginSignIn();
        View signUp = Screen.shown(menu, BaseSignUpFragment.class).getView();
        Screen.type(signUp, R.id.sign_up_email_edit, "new.user@app6941.example");
        Screen.type(signUp, R.id.sign_up_password_edit, "secret123");
        Screen.type(signUp, R.id.confirm_password_edit, "secret123");
        Screen.click(signUp, R.id.signUpBtn);
        AccountManager accounts = menu.getAccountManager();
        AppRun.runUntil(() -> accounts.isAccountExist()
                && menu.getSupportFragmentManager().findFragmentByTag(MyAccountFragment.TAG) == null);
        assertEquals("new.user@app6941.example", accounts.restoreAccount().getEmail());
    }

    @Test
    public void forgotPasswordSendsTheRequestAndReturnsToSignIn() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        View signIn = openSignIn(menu).getView();
        Screen.click(signIn, R.id.forgot_password_tv);
        View forgot = Screen.shown(menu, BaseForgotPasswordFragment.class).getView();
        Screen.type(forgot, R.id.emailEdit, "alex@app6941.example");
        Screen.click(forgot, R.id.forgotPasswordBtn);
        AppRun.runUntil(() -> Screen.lastToast().contains(menu.getString(R.string.WE_SEND_YOU_NEW_PASSWORD)));
        Screen.shown(menu, BaseSignInFragment.class);
    }
}
