/*
 * Drives splash startup. It asks for storage and location permissions, then fetches the menu
 * config and the app config together, validates and stores them, makes sure the brand image and
 * watermark are on disk, and finally opens either the private login or the menu screen. Permission
 * results only reach the PermissionHelper after attemptRequestAppConfig has created it. Each
 * failed check stops the chain with a toast, and network errors show an error message. The two
 * coroutine jobs are kept so that onDestroy can cancel any request still running.
 */
package com.ralvevex.app6941.activity.splash

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity

import com.ralvevex.app6941.AppIdStorage
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.component.AppConfigStorage
import com.ralvevex.app6941.component.MenuConfigStorage
import com.ralvevex.app6941.component.network.repository.AppConfigRepository
import com.ralvevex.app6941.component.network.repository.FileRepository
import com.ralvevex.app6941.model.settings.appbrand.localImagePath
import com.ralvevex.app6941.model.settings.appbrand.localWatermark
import com.ralvevex.app6941.model.settings.appconfig.AppConfig
import com.ralvevex.app6941.model.settings.appconfig.isBrandValid
import com.ralvevex.app6941.model.settings.appconfig.isSettingsValid
import com.ralvevex.app6941.model.settings.menu.MenuConfig
import com.ralvevex.app6941.util.Utils
import com.ralvevex.app6941.util.extension.zip
import com.ralvevex.app6941.util.writeResponseBodyToDisk
import com.ralvevex.app6941.util.permission.OnPermissionDeniedListener
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper

import java.io.File

import kotlinx.coroutines.Job

import timber.log.Timber

class SplashPresenter(val activity: SplashActivity) : SplashContract.Presenter() {

    /**
     * All collaborators are taken from the activity once, at construction, and are held for the
     * presenter's whole lifetime.
     */
    private val view: SplashContract.View = activity
    private val fileRepository: FileRepository = activity.fileRepository
    private val appConfigRepository: AppConfigRepository = activity.appConfigRepository
    private val appConfigStorage: AppConfigStorage = activity.appConfigStorage()
    private val menuConfigStorage: MenuConfigStorage = activity.menuConfigStorage()
    private val appIdStorage: AppIdStorage = activity.appIdStorage()
    private val accountManager: AccountManager = activity.accountManager

    /**
     * Stays null until attemptRequestAppConfig runs, so permission results arriving before that
     * are ignored.
     */
    private var permissionHelper: PermissionHelper? = null

    private var imageDownloaderJob: Job? = null
    private var appConfigJob: Job? = null

    override fun storeAppId(appId: Int) = appIdStorage.store(appId)

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Only a job that exists and is not already cancelled gets cancelled; a null job is
        // skipped.
        if (imageDownloaderJob?.isCancelled?.not() == true) {
            imageDownloaderJob?.cancel()
        }
        if (appConfigJob?.isCancelled?.not() == true) {
            appConfigJob?.cancel()
        }
    }

    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        Timber.d("attemptRequestAppConfig")
        // The config is requested whether permissions are granted or denied; only a grant also
        // starts the location service.
        permissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                view.startUserLocationService()
                requestAppConfig(appId)
            }
        }, object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                requestAppConfig(appId)
            }
        })
        permissionHelper?.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestAppConfig(appId: Int) {
        Timber.d("requestAppConfig")
        // Both requests are given the presenter's job. On success the callback receives the menu
        // config paired with a possibly null app config. On failure it stops the refresh indicator
        // and shows the server code or message.
        appConfigJob = zip(job, appConfigRepository.getMenuConfig(), appConfigRepository.getAppConfig(appId),
                { onSuccess ->
                    handleAppConfigResponse(onSuccess)
                },
                { serverCode, serverMessage ->
                    view.cancelRefreshing()
                    view.showErrorMessage(serverCode, serverMessage)
                })
    }

    private fun handleAppConfigResponse(response: Pair<MenuConfig, AppConfig?>) {
        val menuConfig = response.first
        Timber.d("handleAppConfigResponse $menuConfig!!")
        // A menu with no navigation items is rejected before anything is stored, so neither config
        // is saved and no next screen opens.
        if (menuConfig.navigationItems.isEmpty()) {
            view.showToastMessage("Menu config is wrong")
            return
        }
        menuConfigStorage.store(menuConfig)
        view.updateColors(menuConfig)
        onAppConfigReceived(response.second)
    }

    private fun onAppConfigReceived(appConfig: AppConfig?) {
        // A null app config means no app exists for the requested id, so the screen is closed.
        if (appConfig == null) {
            view.showToastMessage("This application doesn't exist")
            view.closeView()
            return
        }
        view.cancelRefreshing()
        // Brand is checked before settings; on either failure the config is not stored and the
        // splash screen stays open.
        if (!appConfig.isBrandValid()) {
            view.showToastMessage("The application brand wasn't set up")
            return
        }
        if (!appConfig.isSettingsValid()) {
            view.showToastMessage("The application settings is invalid")
            return
        }

        appConfigStorage.store(appConfig)
        attemptImageDownloading()
    }

    private fun attemptImageDownloading() {
        Timber.d("attemptImageDownloading")
        val appBrand = appConfigStorage.appBrand()
        // The brand image is handled before the watermark, and only one download runs at a time.
        // After each successful download this method runs again to check the next file. For
        // example, if the image is already on disk and a watermark is named but missing, the
        // watermark is downloaded; the second pass then finds both files and opens the next
        // screen.
        if (!Utils.isEmptyOrNullString(appBrand.imageName)) {
            if (!isLocalImageExist(appBrand.localImagePath(activity))) {
                downloadImage(appBrand.imageName)
                return
            }
        }
        if (!Utils.isEmptyOrNullString(appBrand.watermark)) {
            if (!isLocalImageExist(appBrand.localWatermark(activity))) {
                downloadImage(appBrand.watermark)
                return
            }
        }

        startNextActivity()
    }

    private fun startNextActivity() {
        // A private app with no stored account goes to login; a public app, or a private app with
        // an account, goes to the menu.
        if (appConfigStorage.isPrivateApp() && !accountManager.isAccountExist()) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }

    private fun isLocalImageExist(localPath: String?): Boolean {
        // A null or empty path counts as not existing, which makes the caller download the image.
        if (!Utils.isEmptyOrNullString(localPath)) {
            val file = File(localPath!!)
            if (file.exists()) {
                return true
            }
        }

        return false
    }

    private fun downloadImage(imageName: String?) {
        Timber.d("downloadImage <$imageName>")
        // Without storage write permission the image is skipped and startup continues to the next
        // screen.
        if (PermissionHelper.isPermissionGranted(activity, WRITE_EXTERNAL_STORAGE)) {
            requestImageDownloading(imageName)
        } else {
            startNextActivity()
        }
    }

    private fun requestImageDownloading(imageName: String?) {
        Timber.d("requestImageDownloading")
        val menuConfig = menuConfigStorage.menuConfig()
        view.showProgress(menuConfig.parsedColor())

        // imageName is non-empty here because both callers in attemptImageDownloading check it
        // before calling.
        imageDownloaderJob = fileRepository.downloadImage(imageName!!, job,
                { onSuccess ->
                    view.cancelRefreshing()
                    writeResponseBodyToDisk(activity, imageName, onSuccess)
                    attemptImageDownloading()
                },
                { serverCode, serverMessage ->
                    view.cancelRefreshing()
                    // A failed download shows the error and still moves on to the next screen.
                    view.showErrorMessage(serverCode, serverMessage)
                    startNextActivity()
                })
    }

    companion object {

        /**
         * Storage is asked for so brand images can be saved; the two location permissions serve
         * the location service started on a grant.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(WRITE_EXTERNAL_STORAGE, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
    }
}
