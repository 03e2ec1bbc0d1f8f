/*
 * Supplies a login dialog variant that inflates its own layout and wires plain buttons instead of
 * the base class's circular progress buttons. The three progress-button getters return null.
 * initSignInButton finds the login, sign-up and forgot-password buttons, makes the first two
 * visible, paints all three with a brand gradient and routes each click to the matching handler
 * inherited from BaseLoginDialogFragment.
 */
package com.ralvevex.app6941.fragment.account.logindialog;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app6941.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    /**
     * Returns null because this layout uses ordinary Button views, so the base class gets no
     * progress button from this variant.
     */
    @Override
    CircularProgressButton getResetButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignInButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return null;
    }

    @Override
    void initSignInButton(View view) {
        // The variable named signUpButton holds the login button, and its click goes to
        // onLoginButtonClicked.
        Button signUpButton = (Button) view.findViewById(R.id.login_button);
        Button registerButton = (Button) view.findViewById(R.id.sign_up_button);
        Button resetPasswordButton = (Button) view.findViewById(R.id.forgot_password_button);
        signUpButton.setVisibility(View.VISIBLE);
        registerButton.setVisibility(View.VISIBLE);
        setButtonsBackground(signUpButton, registerButton, resetPasswordButton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpButtonClicked();
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClicked();
            }
        });
        resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }

    /**
     * The factory is called once per button, each time with the brand gradient from mBaseContract,
     * oriented top-left to bottom-right.
     */
    private void setButtonsBackground(Button... buttons) {
        for (Button button : buttons) {
            button.setBackground(ButtonStyleFactoryKt.substanceButtonBg(getResources(),
                    mBaseContract.getBrandGradient(), GradientDrawable.Orientation.TL_BR));
        }
    }

}
