package com.ralvevex.app6941.activity.menu;

import android.content.Context;

import com.ralvevex.app6941.base.fragment.BasePresenter;

/**
 * Links the menu screen to its presenter; the view side is exactly MenuController.
 */
interface MenuContract {
    interface View extends MenuController {
    }

    abstract class Presenter extends BasePresenter {
        abstract void restoreCart();
        abstract void storeCart();
        abstract void requestUnregisterDeviceToken(Context context);
        abstract boolean canChangeAppLocale();
        abstract void setAppLocale(Context context);
    }
}
