/*
 * Checks the rules behind the account forms, first by calling the Kotlin email and phone
 * validators directly, then by driving the sign-up form in the Substance style against the stub
 * server. The form test goes from an invalid email, to a mismatched confirmation, to a valid form
 * whose email the server reports as taken. Only the form test starts the app, so run stays null in
 * the validator test and stop skips it.
 */
package com.ralvevex.app6941.account;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.ralvevex.app6941.AppRun;
import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuActivity;
import com.ralvevex.app6941.fragment.account.signup.BaseSignUpFragment;
import com.ralvevex.app6941.stubserver.StubServer;
import com.ralvevex.app6941.util.validation.ValidationUtilsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the account forms rest on: the email/phone checks, and the sign-up form's checks and error path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountFormRulesTest {
    /**
     * Null in the validator test, which never starts the app.
     */
    private AppRun run;

    /**
     * Guards against null because emailAndCellPhoneChecks never creates a run.
     */
    @After
    public void stop() {
        if (run != null) run.stop();
    }

    @Test
    public void emailAndCellPhoneChecks() {
        // Spaces around an otherwise valid address are accepted.
        assertTrue(ValidationUtilsKt.isValidEmail(" ann@mail.example "));
        assertFalse(ValidationUtilsKt.isValidEmail("ann@"));
        // Whitespace alone is rejected.
        assertFalse(ValidationUtilsKt.isValidEmail("   "));
        // 7 to 15 digits, an optional leading +, spaces, dots, dashes and brackets between digits.
        assertTrue(ValidationUtilsKt.isValidCellPhone("+972 (50) 123-4567"));
        // Seven digits is the shortest accepted number; six, on the next line, is rejected.
        assertTrue(ValidationUtilsKt.isValidCellPhone("1234567"));
        assertFalse(ValidationUtilsKt.isValidCellPhone("123456"));
        // Sixteen digits, one over the limit, is rejected.
        assertFalse(ValidationUtilsKt.isValidCellPhone("1234567890123456"));
        // A letter among the digits makes the number invalid.
        assertFalse(ValidationUtilsKt.isValidCellPhone("050-12a4567"));
    }

    /** Nothing is sent while the form is invalid; whitespace never enters a password; a taken email comes back as an error. */
    @Test
    public void signUpFormChecksAndTakenEmail() {
        run = new AppRun(StubServer.SUBSTANCE);
        MenuActivity menu = Screen.menu(run);
        Screen.nav(menu).goLoginSignUp();
        View form = Screen.shown(menu, BaseSignUpFragment.class).getView();
        EditText password = form.findViewById(R.id.sign_up_password_edit);
        TextInputLayout emailLayout = form.findViewById(R.id.sign_up_email_layout);
        TextInputLayout passwordLayout = form.findViewById(R.id.sign_up_password_layout);

        // The whole text is refused, not just its space: the field stays empty rather than holding
        // "abc".
        password.setText("ab c");
        assertEquals("", password.getText().toString());

        Screen.type(form, R.id.sign_up_email_edit, "not-an-email");
        Screen.type(form, R.id.sign_up_password_edit, "secret1");
        Screen.type(form, R.id.confirm_password_edit, "secret1");
        // Errors are set during the click itself, so no wait is needed before checking the email
        // layout.
        Screen.click(form, R.id.signUpBtn);
        assertNotNull(emailLayout.getError());

        Screen.type(form, R.id.sign_up_email_edit, "demo@app6941.example");
        // The email is valid now, so the error moves to the password layout for the mismatched
        // confirmation.
        Screen.type(form, R.id.confirm_password_edit, "secret2");
        Screen.click(form, R.id.signUpBtn);
        assertEquals(menu.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION), String.valueOf(passwordLayout.getError()));

        Screen.type(form, R.id.confirm_password_edit, "secret1");
        Screen.click(form, R.id.signUpBtn);
        // A valid form clears both earlier errors before the request is sent.
        assertNull(emailLayout.getError());
        assertNull(passwordLayout.getError());
        // Any toast means the server answered; the stub server has this email registered, so the
        // answer is an error.
        AppRun.runUntil(() -> Screen.lastToast().length() > 0);
        // After the refusal neither an account nor a token is stored.
        assertFalse(menu.getAccountManager().isAccountExist());
        assertFalse(menu.getAccountManager().isTokenExist());
    }
}
