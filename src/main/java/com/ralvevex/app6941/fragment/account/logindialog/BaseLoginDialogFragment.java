/*
 * Runs a login dialog whose ViewFlipper holds sign-up, login and forgot-password pages, switched
 * by links that also change the dialog title. Each submit button validates its page's fields, puts
 * its progress button into the progress state and hands the data to a
 * LoginDialogFragmentPresenter, which answers through the View callbacks below. Those callbacks
 * morph the buttons to success or error and pass the follow-up (closing, toasts, page changes) to
 * a shared PendingUIExecutor. A horizontal list of login types from the presenter lets an active
 * provider replace the dialog with a web social-login fragment in the activity's fragment
 * container. Subclasses supply the layout and the three buttons, and onAttach must run before
 * onCreateDialog because setup reads the activity's BaseContract.
 */
package com.ralvevex.app6941.fragment.account.logindialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.base.BaseContract;
import com.ralvevex.app6941.base.fragment.BasePresenter;
import com.ralvevex.app6941.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app6941.model.about.TermsOfUse;
import com.ralvevex.app6941.model.eventbus.login.LogInEvent;
import com.ralvevex.app6941.model.network.LoginTypeModel;
import com.ralvevex.app6941.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app6941.util.PendingUIExecutor;
import com.ralvevex.app6941.util.PrivacyPolicyHelperKt;
import com.ralvevex.app6941.util.SoftKeyboardUtilsKt;
import com.ralvevex.app6941.util.TextMandatoryUtilsKt;
import com.ralvevex.app6941.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app6941.util.extension.android.ActivityKt;
import com.ralvevex.app6941.util.toast.ShowToastHelperKt;
import com.ralvevex.app6941.util.toast.ToastType;
import com.ralvevex.app6941.util.validation.BaseValidator;
import com.ralvevex.app6941.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app6941.util.validation.EmailValidator;
import com.ralvevex.app6941.util.validation.PasswordValidator;
import com.ralvevex.app6941.util.validation.ValidationHelper;
import com.ralvevex.app6941.view.AnimatedDialogFragment;
import com.ralvevex.app6941.view.cpb.CircularProgressButton;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    public static final String TAG = "BaseLoginDialogFragment";

    /**
     * Indices of the ViewFlipper's children, so the layout must order its pages as sign-up, then
     * login, then forgot password.
     */
    public static final int SIGN_UP_CHILD = 0;
    public static final int LOGIN_CHILD = 1;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    private ViewFlipper mViewFlipper;
    private TextView mTitleTv;
    private TextInputLayout mEmailLayout;
    private EditText mEmailEdit;
    private TextInputLayout mPasswordLayout;
    private EditText mPasswordEdit;

    private RecyclerView rvSocialLogin;
    private LoginTypesAdapter loginTypesAdapter;

    private TextInputLayout mSignUpEmailLayout;
    private EditText mSignUpEmailEdit;

    private TextInputLayout mSignUpPasswordLayout;
    private EditText mSignUpPasswordEdit;

    private TextInputLayout mConfirmPasswordLayout;
    private EditText mConfirmPasswordEt;

    private LinearLayout goToSignInBtn;
    private LinearLayout goToSignUpBtn;
    private TextView mGoToSignInPrefixTv;
    private TextView mGoToSignInSuffixTv;
    private TextView mGoToSignUpTvPrefix;
    private TextView mGoToSignUpTvSuffix;
    private TextView mLoginOrText;
    private TextView mTermsTv;

    private TextInputLayout mForgotPasswordLayout;
    private TextInputEditText mForgotPasswordEt;
    private TextView mForgotToSignInSuffixTv;

    private CircularProgressButton mLoginButton;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mForgotPasswordBtn;

    /**
     * Shared by the login and forgot-password result callbacks and by onLoginCompleted; each
     * passes its follow-up work to runPending instead of running it directly.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);

    private AlertDialog mAlertDialog;
    private LoginDialogContact.Presenter mPresenter;

    private FragmentManager mFragmentManager;
    /**
     * Whatever fragment sat in R.id.fragment_container when the dialog was built;
     * backToPreviousFragment puts it back.
     */
    private Fragment mCurrentFragment;
    /**
     * Set in onAttach from the host activity and read throughout setup for brand color, app config
     * and the feed template; it is also handed to the presenter and the login-types adapter.
     */
    protected BaseContract mBaseContract;

    /**
     * Validator chains, one per page: login checks email and password, sign-up adds a check that
     * the confirmation matches the password, and forgot password checks only the email.
     */
    private BaseValidator mLoginValidationHelper;
    private BaseValidator mSignUpValidationHelper;
    private BaseValidator mEmailValidationHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // castActivity is given BaseContract.class to obtain the activity as that contract;
        // onCreateDialog relies on this field already being set.
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    /**
     * Builds the dialog in a fixed order: views first, because the validators wrap those view
     * references; then the subclass buttons via initSignInButton, before the getters read them;
     * and the login-types request only after the adapter exists to receive the result.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);

        initViews(view);
        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);

        mLoginValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mEmailEdit, mEmailLayout))
                .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));

        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator(mConfirmPasswordLayout, mSignUpPasswordEdit, mConfirmPasswordEt));

        mEmailValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));

        mFragmentManager = getFragmentManager();
        // Captured now, before any social-login or feed fragment replaces it, so
        // backToPreviousFragment can restore it.
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.fragment_container);

        initGoToSingInUpBtn();
        initSignInButton(view);
        initRecycler();

        mPresenter.requestLoginTypes();

        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(mForgotPasswordLayout, mEmailLayout, mSignUpEmailLayout, mPasswordLayout,
                mSignUpPasswordLayout, mConfirmPasswordLayout);
        // These getters return what initSignInButton stored in the subclass, so they must stay
        // after that call; a null result makes the callbacks skip that button.
        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();
        initTermsText();

        setupViewFlipper();
        builder.setView(view);
        mAlertDialog = builder.create();
        // Drops the window's own title bar; the page title is shown in mTitleTv instead.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    @SuppressLint("CutPasteId")
    private void initViews(View view) {
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.dialog_login_view_flipper);
        mTitleTv = (TextView) view.findViewById(R.id.popup_title_tv);
        mEmailLayout = (TextInputLayout) view.findViewById(R.id.email_layout);
        mEmailEdit = (EditText) view.findViewById(R.id.email_edit);
        mPasswordLayout = (TextInputLayout) view.findViewById(R.id.password_layout);
        mPasswordEdit = (EditText) view.findViewById(R.id.password_edit);
        mLoginOrText = (TextView) view.findViewById(R.id.login_or_text);

        goToSignUpBtn = (LinearLayout) view.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = (TextView) view.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = (TextView) view.findViewById(R.id.tv_go_to_sign_up_suffix);

        rvSocialLogin = (RecyclerView) view.findViewById(R.id.rv_login_types);

        mSignUpEmailLayout = (TextInputLayout) view.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = (EditText) view.findViewById(R.id.sign_up_email_edit);

        mSignUpPasswordLayout = (TextInputLayout) view.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = (EditText) view.findViewById(R.id.sign_up_password_edit);

        mConfirmPasswordLayout = (TextInputLayout) view.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = (EditText) view.findViewById(R.id.confirm_password_edit);
        mTermsTv = (TextView) view.findViewById(R.id.terms_tv);

        goToSignInBtn = (LinearLayout) view.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = (TextView) view.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = (TextView) view.findViewById(R.id.tv_go_to_sign_in_suffix);

        mForgotPasswordLayout = (TextInputLayout) view.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = (TextInputEditText) view.findViewById(R.id.forgot_email_edit);

        mForgotToSignInSuffixTv = (TextView) view.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);

        // The back link on the forgot-password page returns to the login page and its title.
        view.findViewById(R.id.go_to_sign_in_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });
        view.findViewById(R.id.close_login_dialog_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.forgot_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
            }
        });

        goToSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        goToSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
            }
        });
    }

    private void initRecycler() {
        // A tapped login type opens web social login for its provider when it is active, and
        // otherwise only shows a coming-soon info toast.
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, new Function1<LoginTypeModel, Unit>() {
            @Override
            public Unit invoke(LoginTypeModel loginTypeModel) {
                if(loginTypeModel.isActive()){
                    // The dialog passes itself to the new fragment, and the provider load starts
                    // only after goToFragment has cancelled the dialog and committed the replace.
                    WebSocialLoginFragment fragment = WebSocialLoginFragment.newInstance(BaseLoginDialogFragment.this);
                    setToolbarTitle(R.string.SIGN_IN);
                    goToFragment(fragment);
                    fragment.loadSocialLogin(loginTypeModel.getProvider());
                }else {
                    ShowToastHelperKt.showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
                }
                return Unit.INSTANCE;
            }
        });
        rvSocialLogin.setHasFixedSize(true);
        // The types are laid out as a single horizontal row with nested scrolling turned off.
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * Shows both page-switch links and fills in their text; only the suffix parts and the forgot
     * page's back link take the brand color.
     */
    private void initGoToSingInUpBtn() {
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);
        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));
        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());

        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());

        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    private void initTermsText() {
        // The terms file name and text come from the app config, and the spannable helper also
        // gets the activity's fragment manager and the terms color.
        TermsOfUse termsOfUse = mBaseContract.appConfigStorage().termsOfUse();

        PrivacyPolicyHelperKt.setPrivacySpannable(mTermsTv,
                getActivity().getSupportFragmentManager(),
                ContextCompat.getColor(getContext(), R.color.text_business_terms),
                termsOfUse.getFileName(), termsOfUse.getText(),
                null);
    }

    private void setupViewFlipper() {
        // Only an in-animation is set, so each page change fades the new page in while the old one
        // leaves without animation.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    /**
     * Public entry point that subclasses wire to their login button; if validation fails, nothing
     * reaches the presenter and the button stays idle.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            // The button can be null when a subclass provides none, so only the login request
            // itself is certain to happen.
            if (mLoginButton != null) {
                mLoginButton.setProgressStart();
            }
            login();
        }
    }

    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null) {
                mSignUpButton.setProgressStart();
            }
            registerUser();
        }
    }

    /**
     * Sends only the reset email field, which is validated separately from the login email.
     */
    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");

        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null) {
                mForgotPasswordBtn.setProgressStart();
            }
            String email = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(email);
        }
    }

    /**
     * Unlike login, registration also sends the device id from getDeviceId; the keyboard is hidden
     * and focus is cleared before the presenter call.
     */
    private void registerUser() {
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        String email = mSignUpEmailEdit.getText().toString();
        String password = mSignUpPasswordEdit.getText().toString();

        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();
        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        mPresenter.registerUser(email, password, deviceId);
    }

    /**
     * Also hides the keyboard, because it runs just before the dialog is replaced by another
     * fragment.
     */
    private void setToolbarTitle(@StringRes int titleRes) {
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        getActivity().setTitle(titleRes);
    }

    private void login() {
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();
        mPresenter.requestLogin(email, password);
    }

    /**
     * Cancels the dialog first, then replaces the activity container's content with the given
     * fragment.
     */
    private void goToFragment(final Fragment fragment) {
        mAlertDialog.cancel();

        mFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.getTag())
                .commit();
    }

    /**
     * Must find the subclass's buttons in the inflated view and wire them to the public click
     * handlers; the getters below are read only after this runs.
     */
    abstract void initSignInButton(View view);

    abstract CircularProgressButton getSignInButton();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getResetButton();

    /**
     * The layout must contain every view id that initViews looks up, or the casts and listener
     * calls there fail.
     */
    @LayoutRes
    abstract int getLayoutResId();

    /**
     * Both progress buttons turn to success immediately, but only when neither is null; closing
     * the dialog and posting LogInEvent on the default EventBus wait in runPending.
     */
    @Override
    public void onLoginSuccess() {
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                EventBus.getDefault().post(new LogInEvent());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Unlike success, the error state is set inside runPending, together with the toast built from
     * errorId and errorMsg.
     */
    @Override
    public void onLoginError(@StringRes final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLoginButton != null && mSignUpButton != null) {
                    mLoginButton.setProgressError();
                    mSignUpButton.setProgressError();
                }
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The reset button shows success immediately; the confirmation toast and the return to the
     * login page with its title are queued.
     */
    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null) {
            mForgotPasswordBtn.setProgressSuccess();
        }

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Both the button's error state and the error toast are queued together.
     */
    @Override
    public void onForgotRequestError(final Integer errorId, final String errorMsg) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mForgotPasswordBtn != null) {
                    mForgotPasswordBtn.setProgressError();
                }
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Queues a dialog cancel but calls backToPreviousFragment right away, which itself cancels the
     * dialog before restoring the earlier fragment.
     */
    @Override
    public void onLoginCompleted() {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });
        backToPreviousFragment();
    }

    /**
     * Hides the keyboard before the parent's dismiss handling, however the dialog was closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    /**
     * Restores the fragment captured in onCreateDialog; if the container was empty then, a new
     * feed fragment from the feed template takes its place.
     */
    private void backToPreviousFragment() {
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            goToFragment(mBaseContract.getFeedTemplate().createFeedFragment());
        }
    }

    /**
     * Gives the parent class the presenter, which stays null until onCreateDialog has run.
     */
    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Appends the received types to the adapter built in initRecycler.
     */
    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes) {
        Timber.d(": LoginTypes = %s", loginTypes);
        loginTypesAdapter.addAll(loginTypes);
    }

    /**
     * Only logs and shows a toast; the row keeps whatever types it already held.
     */
    @Override
    public void onGetLoginTypesError(Integer errorId, String errorMsg) {
        Timber.e(": onGetLoginTypesError");
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }
}
