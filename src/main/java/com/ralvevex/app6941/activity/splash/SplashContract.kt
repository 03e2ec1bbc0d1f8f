/*
 * Defines the two sides of the splash screen. The view opens the next screen, starts the location
 * service, shows toasts, errors and progress, and handles pull-to-refresh. The presenter stores
 * the app id, requests the app config after asking for permissions, and takes the permission
 * results.
 */
package com.ralvevex.app6941.activity.splash

import android.app.Activity
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.settings.menu.MenuConfig

interface SplashContract {

    interface View : BaseContract, SwipeRefreshLayout.OnRefreshListener {

        fun startMenuActivity()

        fun startPrivateLoginActivity()

        fun startUserLocationService()

        fun showToastMessage(message: String)

        /**
         * Either argument may be null, so the view can receive a string resource id, a raw server
         * message, or both.
         */
        fun showErrorMessage(@StringRes serverErrorId: Int?, serverErrorMsg: String?)

        fun cancelRefreshing()

        fun showProgress(progressColor: Int)

        fun closeView()

        fun updateColors(menuConfig: MenuConfig)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun storeAppId(appId: Int)

        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)

        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
    }
}
