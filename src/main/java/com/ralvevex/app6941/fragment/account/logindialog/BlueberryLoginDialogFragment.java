/*
 * Supplies the layout and the login, sign-up and reset buttons for the base login dialog, makes
 * the buttons visible, tints them with the brand color and routes their clicks to the base class
 * handlers.
 */
package com.ralvevex.app6941.fragment.account.logindialog;

import android.view.View;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.util.ColorButtonHelperKt;
import com.ralvevex.app6941.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * The subclass keeps its own references, separate from the base class's private fields; the
     * base class reads them through the getters after initSignInButton has filled them.
     */
    private CircularProgressButton mLoginButton;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mForgotPasswordBtn;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    void initSignInButton(View view) {
        mLoginButton = (CircularProgressButton) view.findViewById(R.id.login_button);
        mSignUpButton = (CircularProgressButton) view.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = (CircularProgressButton) view.findViewById(R.id.forgot_password_button);

        // Each id must exist in this layout, or these calls fail on a null view.
        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);

        // All three buttons receive the brand color from the activity's BaseContract.
        ColorButtonHelperKt.colorizeCircularButtons(mBaseContract.getBrandColor(),
                mForgotPasswordBtn, mLoginButton, mSignUpButton);

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignUpButtonClicked();
            }
        });
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClicked();
            }
        });
        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgotPasswordClicked();
            }
        });
    }

    /**
     * Returns null if called before initSignInButton has run.
     */
    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }
}
