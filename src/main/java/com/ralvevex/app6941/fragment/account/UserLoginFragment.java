/*
 * Hosts the login screens as children in one container and switches among them: each go method
 * hides the keyboard, then in one transaction shows its target child, adding it on first use, and
 * hides every other child already added. The four children come from the host's templates in
 * onCreate, so onAttach must already have set mMenuController. onViewCreated picks the first
 * screen from the arguments, and goSocialLogin also hands a URL to the social child after
 * committing.
 */
package com.ralvevex.app6941.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.fragment.account.forgotpassword.BaseForgotPasswordFragment;
import com.ralvevex.app6941.fragment.account.login.BaseSignInFragment;
import com.ralvevex.app6941.fragment.account.signup.BaseSignUpFragment;
import com.ralvevex.app6941.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app6941.util.SoftKeyboardUtilsKt;
import com.ralvevex.app6941.util.extension.android.ActivityKt;

import timber.log.Timber;

public class UserLoginFragment extends Fragment implements LoginNavigationController {

    public static final String TAG = UserLoginFragment.class.getSimpleName();

    private static final String SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA";

    /**
     * Set by newInstance but not saved in the arguments, so it is null after the system re-creates
     * the fragment until onCreate takes it from the parent.
     */
    private OnLoginCompletedListener mOnLoginCompletedListener;

    /**
     * Set in onAttach; onCreate reads it, so it must not be used before attach.
     */
    private MenuController mMenuController;

    /**
     * Built once per instance in onCreate; the go methods add these to the child manager on first
     * use and afterwards only show or hide them.
     */
    private BaseSignInFragment mBaseSignInFragment;
    private BaseSignUpFragment mBaseSignUpFragment;
    private BaseForgotPasswordFragment mBaseForgotPasswordFragment;
    private WebSocialLoginFragment mWebSocialLoginFragment;

    /**
     * screenMode holds a MyAccountFragment screen code; only SHOW_SIGN_UP changes which child is
     * shown first.
     */
    public static UserLoginFragment newInstance(int screenMode, OnLoginCompletedListener onLoginCompletedListener) {
        UserLoginFragment fragment = new UserLoginFragment();
        fragment.mOnLoginCompletedListener = onLoginCompletedListener;
        Bundle bundle = new Bundle();
        bundle.putInt(SCREEN_TO_SHOW_EXTRA, screenMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        // A fragment the system re-created has lost the listener that newInstance set.
        if (mOnLoginCompletedListener == null && getParentFragment() instanceof OnLoginCompletedListener) {
            mOnLoginCompletedListener = (OnLoginCompletedListener) getParentFragment();
        }
        // Sign-in comes from the login template and the others from the main template; all but the
        // password child receive the listener, which stays null if no parent implements it.
        mBaseSignInFragment = mMenuController.getLoginTemplate().getSignInFragment(mOnLoginCompletedListener);
        mBaseSignUpFragment = mMenuController.getMainTemplate().getSignUpFragment(mOnLoginCompletedListener);
        mBaseForgotPasswordFragment = mMenuController.getMainTemplate().getForgotPasswordFragment();
        mWebSocialLoginFragment = mMenuController.getMainTemplate().getWebSocialLoginFragment(mOnLoginCompletedListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        // SHOW_SIGN_UP leads to goSignUp, which shows the sign-up child. Any other code, or a
        // missing one, shows sign-in.
        int screenMode = getArguments().getInt(SCREEN_TO_SHOW_EXTRA, MyAccountFragment.SHOW_LOGIN);
        if (screenMode != MyAccountFragment.SHOW_SIGN_UP) {
            goLogin();
        } else {
            goSignUp();
        }
    }

    @Override
    public void goLogin() {
        Timber.d("goLogin");

        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        // Sets the activity title for sign-in; goForgetPassword and goSocialLogin leave the title
        // as it was.
        getActivity().setTitle(R.string.SIGN_IN);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // isAdded chooses between show and add: a child added on an earlier call is only shown
        // again, which keeps its state, while adding the same fragment twice throws
        // IllegalStateException.
        if (mBaseSignInFragment.isAdded()) {
            transaction.show(mBaseSignInFragment);
        } else {
            transaction.add(R.id.login_fragment, mBaseSignInFragment, BaseSignInFragment.getTAG());
        }
        // Only children that were already added are hidden; those never added have nothing to
        // hide.
        if (mBaseSignUpFragment.isAdded()) {
            transaction.hide(mBaseSignUpFragment);
        }
        if (mBaseForgotPasswordFragment.isAdded()) {
            transaction.hide(mBaseForgotPasswordFragment);
        }
        if (mWebSocialLoginFragment.isAdded()) {
            transaction.hide(mWebSocialLoginFragment);
        }
        // commit is asynchronous, so the switch takes effect when the pending transaction runs on
        // the main thread, not at once.
        transaction.commit();
    }

    /**
     * Shows the sign-up child and sets the sign-up title.
     */
    @Override
    public void goSignUp() {
        Timber.d("goSignUp");

        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        getActivity().setTitle(R.string.SIGN_UP);

        // Mirror of goLogin with sign-up as the shown child; example: on a first run with
        // SHOW_SIGN_UP, sign-in was never added, so this transaction only adds sign-up.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mBaseSignInFragment.isAdded()) {
            transaction.hide(mBaseSignInFragment);
        }
        if (mBaseSignUpFragment.isAdded()) {
            transaction.show(mBaseSignUpFragment);
        } else {
            transaction.add(R.id.login_fragment, mBaseSignUpFragment, BaseSignUpFragment.getTAG());
        }
        if (mBaseForgotPasswordFragment.isAdded()) {
            transaction.hide(mBaseForgotPasswordFragment);
        }
        if (mWebSocialLoginFragment.isAdded()) {
            transaction.hide(mWebSocialLoginFragment);
        }
        transaction.commit();
    }

    @Override
    public void goForgetPassword() {
        Timber.d("goForgetPassword");

        // Unlike goLogin and goSignUp, this leaves the activity title unchanged.
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mBaseSignInFragment.isAdded()) {
            transaction.hide(mBaseSignInFragment);
        }
        if (mBaseSignUpFragment.isAdded()) {
            transaction.hide(mBaseSignUpFragment);
        }
        // On first use the password child is added, because it is not yet in the child manager.
        if (mBaseForgotPasswordFragment.isAdded()) {
            transaction.show(mBaseForgotPasswordFragment);
        } else {
            transaction.add(R.id.login_fragment, mBaseForgotPasswordFragment, BaseForgotPasswordFragment.getTAG());
        }
        if (mWebSocialLoginFragment.isAdded()) {
            transaction.hide(mWebSocialLoginFragment);
        }
        transaction.commit();
    }

    @Override
    public void goSocialLogin(String socialBaseUrl) {
        Timber.d("goSocialLogin");

        SoftKeyboardUtilsKt.hideKeyboard(getActivity());

        // Hides every other added child before the social child is shown or added.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (mBaseSignInFragment.isAdded()) {
            transaction.hide(mBaseSignInFragment);
        }
        if (mBaseSignUpFragment.isAdded()) {
            transaction.hide(mBaseSignUpFragment);
        }
        if (mBaseForgotPasswordFragment.isAdded()) {
            transaction.hide(mBaseForgotPasswordFragment);
        }
        if (mWebSocialLoginFragment.isAdded()) {
            transaction.show(mWebSocialLoginFragment);
        } else {
            transaction.add(R.id.login_fragment, mWebSocialLoginFragment, WebSocialLoginFragment.TAG);
        }
        // loadSocialLogin below runs right after commit, before the pending transaction executes.
        transaction.commit();

        // Each call loads the given URL, whether the child was newly added or only shown again.
        mWebSocialLoginFragment.loadSocialLogin(socialBaseUrl);
    }
}
