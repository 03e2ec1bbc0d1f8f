/*
 * End-to-end tests of the account jobs: each starts the app in one style against the stub server,
 * moves through sign-in, sign-up, profile, settings, posting and checkout screens as a user would,
 * and checks the AccountManager's stored state, toasts and which fragment is shown. Helpers build
 * on each other: openSignIn reaches the sign-in screen, signIn fills and submits it,
 * signInSubstance also waits for the login to finish, and openDemoEditProfile signs in and opens
 * the edit-profile screen. Login counts as finished once an account exists and no fragment with
 * MyAccountFragment's tag remains. Changes a test makes on the server, such as a new password or
 * saved settings, are checked within that test.
 */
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
import com.ralvevex.app6941.view.cpb.CircularProgressButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.drawable.BitmapDrawable;

import com.ralvevex.app6941.fragment.account.editprofile.BaseEditProfileFragment;
import com.ralvevex.app6941.fragment.account.editprofile.SubstanceProfileEditBirthPanel;
import com.ralvevex.app6941.fragment.account.mysettings.MySettingsFragment;
import com.ralvevex.app6941.fragment.account.usernamephonesetter.BaseUserDataInputDialog;
import com.ralvevex.app6941.fragment.feed.newpost.BaseNewPostFragment;
import com.ralvevex.app6941.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment;
import com.ralvevex.app6941.fragment.shop.finalize.BaseFinalizePurchaseFragment;
import com.ralvevex.app6941.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app6941.fragment.changepassword.SubstanceChangePasswordFragment;

import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;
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

    /**
     * A fresh AppRun per test in the given style, returning the menu activity Screen.menu reaches.
     */
    private MenuActivity start(String style) {
        run = new AppRun(style);
        return Screen.menu(run);
    }

    /** J10: sign-in screen from goLoginSignUp (no token shows sign-up, its "have account" link leads to sign-in). */
    private static BaseSignInFragment openSignIn(MenuActivity menu) {
        // With no token stored, this opens sign-up first, so sign-in is reached through its link.
        Screen.nav(menu).goLoginSignUp();
        View signUp = Screen.shown(menu, BaseSignUpFragment.class).getView();
        Screen.click(signUp, R.id.goToSignInBtn);
        return Screen.shown(menu, BaseSignInFragment.class);
    }

    /**
     * The button id is passed in because the styles differ: Blueberry tests use login_btn, the
     * Substance helper uses loginBtn.
     */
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
        // Any toast means the server refused the wrong password; the account must still be absent.
        AppRun.runUntil(() -> Screen.lastToast().length() > 0);
        assertFalse(accounts.isAccountExist());

        signIn(menu, signIn, R.id.login_btn, "demo@app6941.example", "demo6941");
        // Both parts are needed: the account may be stored before the login screen is removed.
        AppRun.runUntil(() -> accounts.isAccountExist()
                && menu.getSupportFragmentManager().findFragmentByTag(MyAccountFragment.TAG) == null);
        assertEquals("Dana", accounts.restoreAccount().getFirstName());
        assertTrue(accounts.isTokenExist());
    }

    @Test
    public void signUpCreatesAndStoresTheAccount() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        Screen.nav(menu).goLoginSignUp();
        View signUp = Screen.shown(menu, BaseSignUpFragment.class).getView();
        // the terms sentence links the business's terms by their short title (the PDF holds the terms)
        assertEquals(menu.getString(R.string.SUBMIT_AGREE_SHORT) + "Roastery 6941 Terms of Sale",
                ((TextView) signUp.findViewById(R.id.terms_tv)).getText().toString());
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
        // The toast confirms the request was sent; afterwards the sign-in screen must be shown
        // again.
        AppRun.runUntil(() -> Screen.lastToast().contains(menu.getString(R.string.WE_SEND_YOU_NEW_PASSWORD)));
        Screen.shown(menu, BaseSignInFragment.class);
    }

    /** Signs in through the Substance sign-in screen and waits until the login screen has gone. */
    static void signInSubstance(MenuActivity menu, String email, String password) {
        // Used by other tests to sign in; it returns only after the login screen has gone.
        View signIn = openSignIn(menu).getView();
        signIn(menu, signIn, R.id.loginBtn, email, password);
        AppRun.runUntil(() -> menu.getAccountManager().isAccountExist()
                && menu.getSupportFragmentManager().findFragmentByTag(MyAccountFragment.TAG) == null);
    }

    @Test
    public void socialLoginFollowsTheProviderPageBackToTheApp() throws Exception {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        View signIn = openSignIn(menu).getView();
        RecyclerView providers = signIn.findViewById(R.id.rv_login_types);
        // Waits until the two providers from the server are both in the adapter and laid out as
        // children, so getChildAt works below.
        AppRun.runUntil(() -> providers.getAdapter().getItemCount() == 2 && providers.getChildCount() == 2);
        // each provider's icon is loaded from the server (the placeholder is a drawable XML, the icon a bitmap)
        AppRun.runUntil(() -> ((ImageView) providers.getChildAt(0).findViewById(R.id.socialLoginIv)).getDrawable() instanceof BitmapDrawable);
        providers.getChildAt(1).findViewById(R.id.socialLoginIv).performClick();
        // Tapping the second provider shows an AlertDialog whose positive button opens the web
        // login screen.
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        WebView web = Screen.shown(menu, WebSocialLoginFragment.class).getView().findViewById(R.id.web_view);
        String[] url = new String[1];
        // The WebView's first load happens asynchronously, so the URL is polled until one has been
        // loaded.
        AppRun.runUntil(() -> (url[0] = shadowOf(web).getLastLoadedUrl()) != null);
        // The URL must name the provider, the app's redirect address and app id 6941.
        assertTrue(url[0], url[0].contains("externalLogin?provider=Google&redirectUrl=http://login-redirect.example/&appId=6941"));
        // The browser follows the provider page to the app's redirect address.
        HttpURLConnection page = (HttpURLConnection) new URL(url[0]).openConnection();
        // Redirects are not followed, so the Location header holds the redirect address the
        // provider page returns.
        page.setInstanceFollowRedirects(false);
        String redirect = page.getHeaderField("Location");
        // Hands that address to the app's WebViewClient as the WebView would when loading it; the
        // app completes the login from it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);

        AccountManager accounts = menu.getAccountManager();
        AppRun.runUntil(() -> accounts.isAccountExist()
                && menu.getSupportFragmentManager().findFragmentByTag(MyAccountFragment.TAG) == null);
        // The stored account is the one the stub server ties to this provider.
        assertEquals("google.user@social.example", accounts.restoreAccount().getEmail());
    }

    /** J14: the drawer's log-out button unregisters the device and forgets the session. */
    @Test
    public void drawerLogOutForgetsTheSession() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        signInSubstance(menu, "alex@app6941.example", "alex6941");
        menu.findViewById(R.id.log_out_button).performClick();
        AccountManager accounts = menu.getAccountManager();
        // Both account and token must be gone; the log-out request runs asynchronously, so this
        // waits.
        AppRun.runUntil(() -> !accounts.isAccountExist() && !accounts.isTokenExist());
    }

    /** Signs in as demo and opens edit profile, waiting until its birthday fields are filled (the screen loaded). */
    private static View openDemoEditProfile(MenuActivity menu) {
        signInSubstance(menu, "demo@app6941.example", "demo6941");
        Screen.nav(menu).goEditProfile();
        View edit = Screen.shown(menu, BaseEditProfileFragment.class).getView();
        // The year field fills only after the profile has loaded, so a nonempty year marks a
        // loaded screen.
        AppRun.runUntil(() -> ((EditText) edit.findViewById(R.id.year)).length() > 0);
        return edit;
    }

    /** J15 + J16: edit profile saves the name (the next GET shows it) after a refused save; its change-password link changes the password. */
    @Test
    public void editProfileAndChangePassword() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        View edit = openDemoEditProfile(menu);
        EditText first = edit.findViewById(R.id.first_name);
        AppRun.runUntil(() -> first.getText().toString().equals("Dana"));
        // A save the server refuses (another account's email) leaves Save taking taps.
        Screen.type(edit, R.id.email, "alex@app6941.example");
        Screen.click(edit, R.id.save_account);
        AppRun.runUntil(() -> Screen.lastToast().contains(menu.getString(R.string.ERROR_ACCOUNT_WITH_SAME_EMAIL_ALREADY_EXISTS)));
        Screen.type(edit, R.id.email, "demo@app6941.example");
        first.setText("Daniela");
        // A tap, not performClick, on the Save button after the refused save; the fragment leaving
        // the container shows the save went through.
        Screen.tap(edit.findViewById(R.id.save_account));
        AppRun.runUntil(() -> !(menu.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BaseEditProfileFragment));
        // The stored account has the new name as soon as the screen closes.
        assertEquals("Daniela", menu.getAccountManager().restoreAccount().getFirstName());

        Screen.nav(menu).goEditProfile();
        View again = Screen.shown(menu, BaseEditProfileFragment.class).getView();
        EditText shownName = again.findViewById(R.id.first_name);
        // Reopening loads the profile again from the server, so the shown name proves the save
        // reached it.
        AppRun.runUntil(() -> shownName.getText().length() > 0);
        assertEquals("Daniela", shownName.getText().toString());

        Screen.click(again, R.id.change_password_label);
        View change = Screen.shown(menu, SubstanceChangePasswordFragment.class).getView();
        Screen.type(change, R.id.current_password, "demo6941");
        Screen.type(change, R.id.new_password, "newpass77");
        Screen.type(change, R.id.confirm_new_password, "newpass77");
        Screen.click(change, R.id.update_account);
        // Only the toast confirms the change; the sign-in with the new password after logging out
        // proves it.
        AppRun.runUntil(() -> Screen.lastToast().contains(menu.getString(R.string.YOUR_PASSWORD_WAS_CHANGED)));

        // Signed out, the new password signs in again.
        menu.findViewById(R.id.log_out_button).performClick();
        AppRun.runUntil(() -> !menu.getAccountManager().isAccountExist());
        signInSubstance(menu, "demo@app6941.example", "newpass77");
    }

    /** J15 in Substance: a quick double tap on the birth Day field opens one panel listing the days 1..31. */
    @Test
    public void substanceBirthDayDoubleTapOpensOnePanel() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        View edit = openDemoEditProfile(menu);
        Screen.tap(edit.findViewById(R.id.day));
        // Two taps in a row must still open one panel; Screen.shown finds it.
        Screen.tap(edit.findViewById(R.id.day));
        RecyclerView days = Screen.shown(menu, SubstanceProfileEditBirthPanel.class).getView().findViewById(R.id.recycler_birth_data);
        AppRun.runUntil(() -> days.getChildCount() > 0);
        // The panel lists 31 days, starting at "1".
        assertEquals(31, days.getAdapter().getItemCount());
        assertEquals("1", AppRun.texts(days).get(0));
    }

    /** J16 in Blueberry: a new password whose confirmation differs stops the whole save and says why. */
    @Test
    public void blueberryEditProfileStopsOnAMismatchedPasswordConfirmation() {
        MenuActivity menu = start(StubServer.BLUEBERRY);
        signIn(menu, openSignIn(menu).getView(), R.id.login_btn, "demo@app6941.example", "demo6941");
        AppRun.runUntil(() -> menu.getAccountManager().isAccountExist()
                && menu.getSupportFragmentManager().findFragmentByTag(MyAccountFragment.TAG) == null);
        Screen.nav(menu).goEditProfile();
        View edit = Screen.shown(menu, BaseEditProfileFragment.class).getView();
        // A selected position above 0 shows the profile's birth year has loaded into the spinner.
        AppRun.runUntil(() -> ((android.widget.Spinner) edit.findViewById(R.id.year_spinner)).getSelectedItemPosition() > 0);
        Screen.type(edit, R.id.first_name, "Daniela");
        Screen.click(edit, R.id.change_password_check);
        Screen.type(edit, R.id.current_password, "demo6941");
        Screen.type(edit, R.id.new_password, "newpass77");
        Screen.type(edit, R.id.confirm_new_password, "newpass78");
        CircularProgressButton save = edit.findViewById(R.id.save_account);
        // The mismatch is found during the click, so the error can be checked with no wait.
        save.performClick();
        assertEquals(menu.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION),
                String.valueOf(((TextInputLayout) edit.findViewById(R.id.new_password_layout)).getError()));
        // The button stays idle, showing no save request was started.
        assertEquals(CircularProgressButton.STATE_IDLE, save.getState()); // no request started
    }

    /** J17: settings without an account come from the device's server settings; a save is what the next GET returns; a failed one ends its progress. */
    @Test
    public void settingsSaveNotificationsAndCurrencyForTheDevice() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        Screen.nav(menu).goMySettings();
        View settings = Screen.shown(menu, MySettingsFragment.class).getView();
        android.widget.CheckBox notifications = settings.findViewById(R.id.notification_check);
        android.widget.Spinner currency = settings.findViewById(R.id.currency_spinner);
        // The currency spinner's adapter appears only after the settings have loaded, so the
        // checkbox state is checked after it.
        AppRun.runUntil(() -> currency.getAdapter() != null);
        assertTrue(notifications.isChecked());
        notifications.setChecked(false);
        currency.setSelection(1);
        Screen.click(settings, R.id.save_account);
        AppRun.runUntil(() -> Screen.lastToast().contains(menu.getString(R.string.YOUR_SETTINGS_ARE_SAVED)));

        // Reopening loads the settings again from the server, so the next checks read what was
        // saved.
        Screen.nav(menu).goMySettings();
        View again = Screen.shown(menu, MySettingsFragment.class).getView();
        android.widget.Spinner currencyAgain = again.findViewById(R.id.currency_spinner);
        AppRun.runUntil(() -> currencyAgain.getAdapter() != null);
        assertFalse(((android.widget.CheckBox) again.findViewById(R.id.notification_check)).isChecked());
        assertEquals(1, currencyAgain.getSelectedItemPosition());

        // A save that fails (the server can't be reached) stops the button's progress and says why.
        run.server.stop();
        ((android.widget.CheckBox) again.findViewById(R.id.notification_check)).setChecked(true);
        CircularProgressButton save = again.findViewById(R.id.save_account);
        save.performClick();
        // The failed save puts the button in STATE_ERROR, and the toast gives the no-network
        // message.
        AppRun.runUntil(() -> save.getState() == CircularProgressButton.STATE_ERROR);
        assertTrue(Screen.lastToast().contains(menu.getString(R.string.ERROR_NO_NETWORK)));
    }

    /** J18: posting with an account that lacks a phone asks for name and phone first and saves them. */
    @Test
    public void newPostAsksForTheMissingPhone() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        // This stub account has no phone number, which makes the post ask for it.
        signInSubstance(menu, "admin@app6941.example", "admin6941");
        Screen.nav(menu).goNewPost();
        View post = Screen.shown(menu, BaseNewPostFragment.class).getView();
        Screen.type(post, R.id.commentText, "Fresh beans on Friday");
        Screen.click(post, R.id.sendImage);
        BaseUserDataInputDialog[] dialog = new BaseUserDataInputDialog[1];
        // The dialog is in the activity's fragment manager under its tag; the wait also needs its
        // dialog created.
        AppRun.runUntil(() -> (dialog[0] = (BaseUserDataInputDialog) menu.getSupportFragmentManager()
                .findFragmentByTag(BaseUserDataInputDialog.TAG)) != null && dialog[0].getDialog() != null);
        android.app.Dialog shown = dialog[0].getDialog();
        // The dialog is filled with the account's first name from the stub data.
        assertEquals("Roastery", ((EditText) shown.findViewById(R.id.first_name_edit)).getText().toString());
        ((EditText) shown.findViewById(R.id.phone_edit)).setText("+972-3-555-0000");
        shown.findViewById(R.id.done).performClick();
        // Waits until the account manager has stored the phone number saved from the dialog.
        AppRun.runUntil(() -> "+972-3-555-0000".equals(menu.getAccountManager().restoreAccount().getPhoneNumber()));
    }

    /** J19: confirming a purchase with an account that lacks a phone asks for contact info and sends it. */
    @Test
    public void checkoutAsksForMissingContactInfo() {
        MenuActivity menu = start(StubServer.SUBSTANCE);
        signInSubstance(menu, "admin@app6941.example", "admin6941");
        Screen.nav(menu).goFinalize();
        android.support.v4.app.Fragment checkout = Screen.shown(menu, BaseFinalizePurchaseFragment.class);
        View form = checkout.getView();
        // Picking up from the store, with a phone typed, before confirming the purchase.
        Screen.type(form, R.id.phone_et, "0501234567");
        Screen.click(form, R.id.pick_from_store_tv);
        Screen.click(form, R.id.confirm_purchase_btn);
        PersonalInfoSetterDialogFragment[] dialog = new PersonalInfoSetterDialogFragment[1];
        // Here the dialog is in the checkout fragment's child fragment manager, not the
        // activity's.
        AppRun.runUntil(() -> (dialog[0] = (PersonalInfoSetterDialogFragment) checkout.getChildFragmentManager()
                .findFragmentByTag(PersonalInfoSetterDialogFragment.TAG)) != null && dialog[0].getDialog() != null);
        android.app.Dialog shown = dialog[0].getDialog();
        ((EditText) shown.findViewById(R.id.phone_edit)).setText("0501234567");
        shown.findViewById(R.id.done).performClick();
        // The contact info is sent and the stored account then has the new phone number.
        AppRun.runUntil(() -> "0501234567".equals(menu.getAccountManager().restoreAccount().getPhoneNumber()));
    }
}
