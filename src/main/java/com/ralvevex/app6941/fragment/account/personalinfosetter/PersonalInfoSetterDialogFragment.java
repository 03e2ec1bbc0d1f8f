/*
 * Shows a dialog that asks for whichever of first name, last name, phone and email the stored
 * account lacks, and hands the typed values to a PersonalInfoSetterPresenter when Done is tapped.
 * The MenuController obtained in onAttach must be present when onCreateDialog runs, because that
 * method uses it to build the presenter, colour the buttons and read the account. The presenter
 * answers through the View methods. A field error sets that EditText's error and focuses it.
 * Success closes the dialog and posts a FinalizePurchaseEvent on the default EventBus. Other
 * failures show an error toast.
 */
package com.ralvevex.app6941.fragment.account.personalinfosetter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.base.fragment.BasePresenter;
import com.ralvevex.app6941.model.account.acountmodel.Account;
import com.ralvevex.app6941.model.eventbus.shop.FinalizePurchaseEvent;
import com.ralvevex.app6941.util.Utils;
import com.ralvevex.app6941.util.extension.android.ActivityKt;
import com.ralvevex.app6941.util.toast.ShowToastHelperKt;
import com.ralvevex.app6941.view.AnimatedDialogFragment;
import com.ralvevex.app6941.view.EditTextUtils;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PersonalInfoSetterDialogFragment extends AnimatedDialogFragment implements PersonalInfoSetterContract.View {

    public static final String TAG = "PersonalInfoSetterDialogFragment";

    /**
     * Set in onAttach. onCreateDialog reads it for the presenter, the brand colour and the account
     * manager, so the fragment must be attached first.
     */
    private MenuController mMenuController;

    private TextView mCancelView;
    private TextView mDoneView;
    private View mUserNameBlock;
    private View mFirstNameInput;
    private EditText mFirstNameEdit;
    private View mLastNameInput;
    private EditText mLastNameEdit;
    private View mEmailBlock;
    private EditText mEmailEdit;
    private View mPhoneBlock;
    private EditText mPhoneEdit;

    /**
     * Created in onCreateDialog after the click listeners are set. The Done listener reads it only
     * when clicked, and by then it has been assigned.
     */
    private PersonalInfoSetterContract.Presenter mPresenter;

    /**
     * The arguments are an empty Bundle; the dialog takes no parameters and decides what to ask
     * for from the stored account.
     */
    public static PersonalInfoSetterDialogFragment newInstance() {
        PersonalInfoSetterDialogFragment fragment = new PersonalInfoSetterDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_info_setter, null);

        mCancelView = dialogView.findViewById(R.id.cancel);
        mDoneView = dialogView.findViewById(R.id.done);
        mUserNameBlock = dialogView.findViewById(R.id.user_name_block);
        mFirstNameInput = dialogView.findViewById(R.id.first_name_input);
        mFirstNameEdit = dialogView.findViewById(R.id.first_name_edit);
        mLastNameInput = dialogView.findViewById(R.id.last_name_input);
        mLastNameEdit = dialogView.findViewById(R.id.last_name_edit);
        mEmailBlock = dialogView.findViewById(R.id.email_block);
        mEmailEdit = dialogView.findViewById(R.id.email_edit);
        mPhoneBlock = dialogView.findViewById(R.id.phone_block);
        mPhoneEdit = dialogView.findViewById(R.id.phone_edit);

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("onCancelClicked");
                closeDialog();
            }
        });
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("onDoneClicked");
                // All four values are passed whatever the block visibility, and names are trimmed
                // first. The presenter can query isUserNameVisible, isPhoneVisible and
                // isEmailVisible to decide which values to check.
                mPresenter.attemptSetInfo(firstName(), lastName(), phoneNumber(), email());
            }
        });

        mPresenter = new PersonalInfoSetterPresenter(this, mMenuController);
        int brandColor = mMenuController.getBrandColor();
        mCancelView.setTextColor(brandColor);
        mDoneView.setTextColor(brandColor);

        // Only the blocks for data missing from the stored account are shown
        Account account = mMenuController.getAccountManager().restoreAccount();
        // Each flag is true when the value is missing. The name flag is true when either part is
        // empty, so an account with a first name but no last name still shows both name fields.
        boolean hasUserName = Utils.isEmptyOrNullString(account.getFirstName()) || Utils.isEmptyOrNullString(account.getLastName());
        boolean hasPhone = Utils.isEmptyOrNullString(account.getPhoneNumber());
        boolean hasEmail = Utils.isEmptyOrNullString(account.getEmail());
        setViewVisibility(mUserNameBlock, hasUserName);
        setViewVisibility(mPhoneBlock, hasPhone);
        setViewVisibility(mEmailBlock, hasEmail);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);

        AlertDialog dialog = dialogBuilder.create();
        final Window window = dialog.getWindow();
        // requestFeature only takes effect before the window's content is set, which for this
        // dialog happens when it is first shown, so the title is dropped here.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void setViewVisibility(View view, boolean isVisible) {
        // Hidden blocks use GONE so they take no layout space. isViewVisible counts only VISIBLE,
        // so a block set to INVISIBLE would also read as hidden.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * The name getters trim through EditTextUtils, while phoneNumber and email return the text as
     * typed, surrounding spaces included.
     */
    private String firstName() {
        return EditTextUtils.trimEditText(mFirstNameEdit);
    }

    private String lastName() {
        return EditTextUtils.trimEditText(mLastNameEdit);
    }

    private String phoneNumber() {
        return mPhoneEdit.getText().toString();
    }

    private String email() {
        return mEmailEdit.getText().toString();
    }

    @Override
    public void closeDialog() {
        Timber.d("closeDialog");
        // Shared by the Cancel button and onChangeContactInfoSuccess; it dismisses the AlertDialog
        // built in onCreateDialog.
        getDialog().dismiss();
    }

    @Override
    public void showFirstNameInvalid() {
        showEditTextError(mFirstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION);
    }

    @Override
    public void showLastNameInvalid() {
        showEditTextError(mLastNameEdit, R.string.WRONG_LAST_NAME_VALIDATION);
    }

    @Override
    public void showPhoneInvalid() {
        showEditTextError(mPhoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION);
    }

    @Override
    public void showEmailInvalid() {
        showEditTextError(mEmailEdit, R.string.WRONG_EMAIL_VALIDATION);
    }

    @Override
    public boolean isContactInfoEnabled() {
        // True only when all three blocks are enabled. This checks isEnabled rather than
        // visibility, so a hidden block that is still enabled counts as enabled.
        return mUserNameBlock.isEnabled() && mPhoneBlock.isEnabled() && mEmailBlock.isEnabled();
    }

    @Override
    public boolean isUserNameVisible() {
        return isViewVisible(mUserNameBlock);
    }

    @Override
    public boolean isPhoneVisible() {
        return isViewVisible(mPhoneBlock);
    }

    @Override
    public boolean isEmailVisible() {
        return isViewVisible(mEmailBlock);
    }

    private void showEditTextError(EditText editText, @StringRes int errorTextRes) {
        // The message is resolved from resources, and focus then moves to the field. When several
        // fields are reported in turn, the field from the last call ends up holding focus.
        editText.setError(getResources().getString(errorTextRes));
        editText.requestFocus();
    }

    @Override
    public void onChangeContactInfoSuccess() {
        // The dismissal is requested before the event is posted, so subscribers to
        // FinalizePurchaseEvent run after the dialog has been asked to close.
        closeDialog();
        EventBus.getDefault().post(new FinalizePurchaseEvent());
    }

    @Override
    public void showErrorMessage(@StringRes Integer messageId, String errorMessage) {
        // Both values pass unchanged to showErrorToast, with the hosting activity as the context.
        ShowToastHelperKt.showErrorToast(getActivity(), messageId, errorMessage);
    }
}
