/*
 * Pairs the menu screen's view and presenter. The view is the MenuController interface, and the
 * presenter adds cart save and restore, device-token unregistration and app locale control, all
 * used by MenuActivity.
 */
package com.ralvevex.app6941.activity.menu;

import android.content.Context;

import com.ralvevex.app6941.base.fragment.BasePresenter;

public interface MenuContract {
    interface View extends MenuController {
    }

    abstract class Presenter extends BasePresenter {
        public abstract void restoreCart();
        public abstract void storeCart();
        public abstract void requestUnregisterDeviceToken(Context context);
        public abstract boolean canChangeAppLocale();
        public abstract void setAppLocale(Context context);
    }
}
