/*
 * Presenter for the menu screen. It takes its collaborators from the view once, at construction,
 * and uses them for three jobs: choosing and applying the app locale, unregistering the device
 * token before logging out, and moving the product cart between the cart manager and local
 * storage. Both storage repositories are created on first use and handed to addCloseable, so they
 * follow the presenter's lifetime. restoreCart and storeCart share one cart repository.
 */
package com.ralvevex.app6941.activity.menu

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.ralvevex.app6941.AppIdStorage
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.component.AppConfigStorage
import com.ralvevex.app6941.component.network.repository.AppConfigRepository
import com.ralvevex.app6941.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app6941.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app6941.model.account.AccountSettings
import com.ralvevex.app6941.model.push.UnregisterDeviceModel
import com.ralvevex.app6941.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app6941.model.tool.ProductCartManager
import com.ralvevex.app6941.util.getDeviceId
import java.util.Locale

class MenuPresenter(
        view: MenuContract.View
) : MenuContract.Presenter() {

    /**
     * All five dependencies are read from the view during construction, so the view must already
     * expose them when the presenter is built.
     */
    private val appConfigRepository: AppConfigRepository = view.appConfigRepository
    private val accountManager: AccountManager = view.accountManager
    private val myCartManager: ProductCartManager = view.productCartManager
    private val appIdStorage: AppIdStorage = view.appIdStorage()
    private val appConfigStorage: AppConfigStorage = view.appConfigStorage()

    /**
     * Stays null until first needed; after that, one instance is reused for every lookup.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null
    private var myCartRealmRepository: ProductCartRealmRepository? = null

    // Logged-in account settings first, then locally stored settings, then the app default
    private val languageCode: String
        get() {
            var languageShortName: String
            // This is read even when an account exists, so every language lookup opens the
            // settings repository. Example: with no account, nothing stored and isKramerApp true,
            // the result is "en".
            val storedSettings = requestGetAccountSettingsFromRealm()
            if (accountManager.isAccountExist()) {
                languageShortName = accountManager.restoreAccount().accountSettings!!.language!!.languageShortName
            } else if (storedSettings != null) {
                languageShortName = storedSettings.language!!.languageShortName
            } else {
                if (appConfigStorage.isKramerApp()) {
                    languageShortName = Locale.ENGLISH.language
                } else {
                    languageShortName = Locale.getDefault().language
                }
            }
            return languageShortName
        }

    /**
     * Locale switching is allowed only while no app id is stored.
     */
    override fun canChangeAppLocale(): Boolean {
        return !appIdStorage.isStored()
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun setAppLocale(baseContext: Context) {
        // Below KitKat nothing is changed and the current locale stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        val languageCode = languageCode
        val locale = Locale(languageCode)
        // The JVM default is set as well, so code that formats with Locale.getDefault() follows
        // the chosen language.
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        val resources = baseContext.resources
        resources.updateConfiguration(configuration, resources.displayMetrics)
        baseContext.applicationContext.createConfigurationContext(configuration)
        baseContext.createConfigurationContext(configuration)
    }

    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
            addCloseable(accountSettingsRepository!!)
        }
        return accountSettingsRepository!!.first()
    }

    override fun requestUnregisterDeviceToken(context: Context) {
        var deviceId = getDeviceId(context)
        val unregisterDeviceModel = UnregisterDeviceModel(deviceId)
        // Both the success and the failure callback log the user out, so logout does not depend on
        // the server accepting the unregister call.
        appConfigRepository.unRegisterDevice(
                unregisterDeviceModel,
                job,
                { LoggedUserSessionHelper.logOutUser(accountManager) },
                { _, _ -> LoggedUserSessionHelper.logOutUser(accountManager) }
        )
    }

    override fun restoreCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository()
            addCloseable(myCartRealmRepository!!)
        }
        // Only the first stored record is used; when none exists, the manager's cart is left as it
        // is.
        val result = myCartRealmRepository!!.first()
        if (result != null) {
            myCartManager.setCart(result.productModels)
        }
    }

    override fun storeCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository()
            addCloseable(myCartRealmRepository!!)
        }
        // Each call adds a new storage model that holds the manager's current cart list.
        val myCartStorageModel = ProductCartStorageModel()
        myCartStorageModel.productModels = myCartManager.cart()
        myCartRealmRepository!!.add(myCartStorageModel)
    }
}
