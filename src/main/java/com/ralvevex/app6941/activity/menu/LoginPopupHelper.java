/*
 * Decides whether to show the login dialog and shows it after a delay. The same set of conditions
 * is checked once when called and again when the delayed task runs. The second check uses
 * whichever activity MainApplication reports as current at that moment, because in between the
 * user may log in, leave MenuActivity or open an excluded screen. When the dialog is shown, the
 * popup config is marked with setDialogShown(true).
 */
package com.ralvevex.app6941.activity.menu;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.ralvevex.app6941.MainApplication;
import com.ralvevex.app6941.component.AccountManager;
import com.ralvevex.app6941.component.stat.LoginPopupConfig;
import com.ralvevex.app6941.fragment.account.MyAccountFragment;
import com.ralvevex.app6941.fragment.account.logindialog.BaseLoginDialogFragment;
import com.ralvevex.app6941.fragment.chat.history.BaseChatHistoryFragment;

class LoginPopupHelper {

    /**
     * 20 * 1000 = 20000 ms, so the popup appears about 20 seconds after the check passes.
     */
    private static final int DELAY_MILLIS = 20 * 1000;

    static void showLoginDialogIfNecessary(final AccountManager accountManager,
                                           final LoginPopupConfig loginPopupConfig,
                                           final Context context,
                                           final MenuController menuController) {
        if (isShowPopup(accountManager, loginPopupConfig, 
                ((MainApplication) context.getApplicationContext()).getCurrentActivity(), 
                menuController)) {
            // new Handler() binds to the calling thread's Looper; the caller is onResume on the
            // main thread, so run() executes there and may touch fragments.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCompatActivity currentActivity = ((MainApplication)context.getApplicationContext()).getCurrentActivity();
                    if (isShowPopup(accountManager, loginPopupConfig, currentActivity, menuController)) {
                        BaseLoginDialogFragment loginDialogFragment = menuController.getMainTemplate().createLoginPopupFragment();
                        loginDialogFragment.show(currentActivity.getSupportFragmentManager(), BaseLoginDialogFragment.TAG);
                        loginPopupConfig.setDialogShown(true);
                    }
                }
            }, DELAY_MILLIS);
        }
    }

    private static boolean isMenuActivity(AppCompatActivity currentActivity) {
        return currentActivity instanceof MenuActivity;
    }

    /**
     * Looks up only the fragment tagged MyAccountFragment.TAG, then treats it as forbidden if it
     * is either a MyAccountFragment or a BaseChatHistoryFragment.
     */
    private static boolean isForbiddenFragment(AppCompatActivity currentActivity) {
        Fragment myProfileFragment = currentActivity.getSupportFragmentManager().findFragmentByTag(MyAccountFragment.TAG);
        return myProfileFragment != null && (myProfileFragment instanceof MyAccountFragment
                || myProfileFragment instanceof BaseChatHistoryFragment);
    }

    private static boolean isShowPopup(final AccountManager accountManager, final LoginPopupConfig loginPopupConfig,
                                       AppCompatActivity currentActivity, MenuController menuController) {
        // Terms are ordered so isMenuActivity, which is false for a null activity, runs before
        // isForbiddenFragment dereferences the activity; the first false term stops evaluation.
        return !accountManager.isAccountExist() && !loginPopupConfig.isPopupAlreadyShown()
                && isMenuActivity(currentActivity) && !isForbiddenFragment(currentActivity)
                && menuController.appConfigStorage().isAuthPopupEnable();
    }
}
