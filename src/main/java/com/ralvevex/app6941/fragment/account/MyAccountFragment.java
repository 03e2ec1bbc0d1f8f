/*
 * Hosts the account flow: it places a UserLoginFragment child for the requested screen code, and
 * when login completes it pops itself off the activity back stack by TAG and, for the edit-profile
 * and settings codes, opens that screen through the navigation controller. The root stays hidden
 * until onStart has committed the child. onResume pops the fragment at once when an account
 * already exists or a private app is on the login or sign-up code. mIsAbleToPopFragment blocks
 * back stack pops from onSaveInstanceState until the next onResume.
 */
package com.ralvevex.app6941.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app6941.R;
import com.ralvevex.app6941.activity.menu.MenuController;
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app6941.util.extension.android.ActivityKt;
import com.ralvevex.app6941.util.listener.OnBackPressListener;

import timber.log.Timber;

import static android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

public class MyAccountFragment extends Fragment implements OnDrawerOptionEnabled, OnLoginCompletedListener, OnBackPressListener {

    public static final String TAG = MyAccountFragment.class.getSimpleName();

    private static final String SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA";

    /**
     * Screen codes are passed through arguments. UserLoginFragment shows the sign-up view only for
     * SHOW_SIGN_UP and the sign-in view for every other code.
     */
    public static final int SHOW_LOGIN = 0;
    public static final int SHOW_SIGN_UP = 1;
    public static final int SHOW_EDIT_PROFILE = 2;
    public static final int SHOW_MY_SETTINGS = 3;

    /**
     * Set in onAttach and used to reach the activity's fragment manager when this fragment pops
     * itself.
     */
    private AppCompatActivity mActivity;
    /**
     * The host activity seen as MenuController, giving account, navigation, app config and
     * device-token access.
     */
    private MenuController mMenuController;

    /**
     * Read from the arguments in onStart and used by onLoginCompleted and
     * isPrivateAppAndLoginScreen.
     */
    private int mScreenToShow;

    private View mRoot;
    /**
     * True from onResume until onSaveInstanceState; popFragment does nothing while it is false.
     */
    private boolean mIsAbleToPopFragment;
    /**
     * Set after the first child commit, so later onStart calls, such as on return from the
     * background, do not replace the child again.
     */
    private boolean mIsLoginShown;

    public static MyAccountFragment newLoginInstance() {
        return newInstance(SHOW_LOGIN);
    }

    public static MyAccountFragment newSignUpInstance() {
        return newInstance(SHOW_SIGN_UP);
    }

    public static MyAccountFragment newEditProfileInstance() {
        return newInstance(SHOW_EDIT_PROFILE);
    }

    public static MyAccountFragment newMySettingsInstance() {
        return newInstance(SHOW_MY_SETTINGS);
    }

    /**
     * Each public factory passes one screen code here; it is stored in the arguments so that it
     * survives re-creation.
     */
    private static MyAccountFragment newInstance(Integer screenExtra) {
        MyAccountFragment fragment = new MyAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SCREEN_TO_SHOW_EXTRA, screenExtra);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = (AppCompatActivity) activity;
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        mRoot = inflater.inflate(R.layout.fragment_my_account, container, false);
        // Hidden until onStart has placed the child, so an empty container is not shown first.
        manageRootVisibility(false);
        return mRoot;
    }

    private void manageRootVisibility(boolean visible) {
        mRoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart");
        // Read again on every start; with no argument the code is SHOW_MY_SETTINGS, so
        // onLoginCompleted would then open settings.
        mScreenToShow = getArguments().getInt(SCREEN_TO_SHOW_EXTRA, SHOW_MY_SETTINGS);
        // Places the child once per fragment instance. commitNowAllowingStateLoss applies the
        // change synchronously, so the child is in place before the root becomes visible.
        if (!mIsLoginShown) {
            showUserLogin();
        }
        manageRootVisibility(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the check below so that popFragment can act within this same call.
        mIsAbleToPopFragment = true;
        // Leaves at once if an account already exists, or when a private app is showing the login
        // or sign-up code.
        if (mMenuController.getAccountManager().isAccountExist() || isPrivateAppAndLoginScreen()) {
            popFragment();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Popping the back stack after state is saved throws IllegalStateException, so pops are
        // disabled until the next onResume.
        mIsAbleToPopFragment = false;
    }

    private void showMySettings() {
        Timber.d("showMySettings");
        popFragment();
        // Asked for even when popFragment did nothing because popping was disabled.
        mMenuController.getNavigationController().goMySettings();
    }

    private void showEditProfile() {
        Timber.d("showEditProfile");
        popFragment();
        mMenuController.getNavigationController().goEditProfile();
    }

    private void showUserLogin() {
        Timber.d("showUserLogin");
        // This fragment is passed as the listener; UserLoginFragment takes it back from its parent
        // if the system re-creates it.
        UserLoginFragment loginFragment = UserLoginFragment.newInstance(mScreenToShow, this);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.account_fragment_container, loginFragment, UserLoginFragment.TAG)
                .commitNowAllowingStateLoss();
        mIsLoginShown = true;
    }

    @Override
    public void onLoginCompleted() {
        Timber.d("onLoginCompleted");
        // Example: a fragment from newEditProfileInstance holds code 2, so completion pops it and
        // opens edit profile; codes 0 and 1 fall to default and only pop.
        switch (mScreenToShow) {
            case SHOW_EDIT_PROFILE:
                showEditProfile();
                break;
            case SHOW_MY_SETTINGS:
                showMySettings();
                break;
            default:
                popFragment();
                break;
        }
        // Runs after the navigation step for every screen code.
        mMenuController.onRegisterDeviceToken();
    }

    private void popFragment() {
        Timber.d("popFragment");
        if (mIsAbleToPopFragment) {
            // Pops the most recent back stack entry named TAG together with every entry above it.
            mActivity
                    .getSupportFragmentManager()
                        .popBackStack(TAG, POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        // Returns false for every screen code.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // For a private app on the login or sign-up code, returns false and does not navigate
        // home.
        if (isPrivateAppAndLoginScreen()) {
            return false;
        }
        // Any other case goes to the home page and reports the press as handled.
        mMenuController.getNavigationController().goHomePage();
        return true;
    }

    private boolean isPrivateAppAndLoginScreen() {
        // True only for a private app whose code is SHOW_LOGIN (0) or SHOW_SIGN_UP (1); the
        // edit-profile and settings codes give false.
        return  mMenuController.appConfigStorage().isPrivateApp() &&
                (mScreenToShow == SHOW_LOGIN || mScreenToShow == SHOW_SIGN_UP);
    }
}
