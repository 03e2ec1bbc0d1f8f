/*
 * The interface through which helpers such as LoginPopupHelper and PaymentCompletionHelper reach
 * MenuActivity, for the action bar, push token registration, permission requests, navigation and
 * popups; MenuActivity implements it through MenuContract.View.
 */
package com.ralvevex.app6941.activity.menu;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ralvevex.app6941.activity.base.BaseContract;
import com.ralvevex.app6941.util.permission.PermissionHelper;
import com.ralvevex.app6941.util.popup.PopupService;

public interface MenuController extends BaseContract {
    void initActionBar(Toolbar toolbar);
    void onRegisterDeviceToken();
    void onUnregisterDeviceToken();
    void requestPermission(PermissionHelper permissionHelper);
    AppCompatActivity getActivity();
    NavigationController getNavigationController();
    PopupService getPopupService();
}
