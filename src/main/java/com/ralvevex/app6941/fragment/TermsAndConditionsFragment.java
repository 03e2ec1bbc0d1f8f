/*
 * Shows either the privacy policy or the terms and conditions text in a titleless alert dialog
 * that has only a cancel button. newInstance records the choice in the fragment arguments,
 * onCreateDialog reads it back to pick the text, and onStart greys the cancel button once the
 * dialog's buttons exist.
 */
package com.ralvevex.app6941.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvevex.app6941.R;

import timber.log.Timber;

public class TermsAndConditionsFragment extends DialogFragment {

    public static final String TAG = TermsAndConditionsFragment.class.getSimpleName();

    private static final String IS_POLICY_EXTRA = "IS_POLICY_EXTRA";

    /**
     * Arguments survive fragment re-creation, so the flag is read from them rather than kept in a
     * field.
     */
    public static TermsAndConditionsFragment newInstance(boolean isPolicy) {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_POLICY_EXTRA, isPolicy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Inflated with a null parent because the AlertDialog places the view itself through
        // setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_terms_and_conditions, null);
        TextView termsText = (TextView) view.findViewById(R.id.terms_text);

        boolean isPolicy = getArguments().getBoolean(IS_POLICY_EXTRA);
        if (isPolicy) {
            termsText.setText(R.string.PRIVACY_POLICY_TEXT);
        } else {
            termsText.setText(R.string.TERMS_AND_CONDITIONS_TEXT);
        }

        builder.setView(view);
        AlertDialog dialog = builder.create();
        // requestFeature has to run before the window's content is set, so it is done here, before
        // the dialog is shown.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // AlertDialog.getButton returns the buttons only once the dialog is shown, which is why
        // the colour is set in onStart and not in onCreateDialog.
        Timber.d("onStart");
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"));
    }
}
