/*
 * Loads and saves the account settings shown on the settings screen and maps currencies between
 * their ids and spinner positions. Reading uses the locally stored account when one exists and
 * otherwise asks myAccountRepository, bound to the presenter's job. Saving sends the settings
 * through myAccountRepository first. Only after that succeeds are they written to the local
 * AccountSettingsRepository and the stored account, and then the view is told. Changing the app
 * locale is allowed only while appIdStorage holds nothing.
 */
package com.ralvevex.app6941.fragment.account.mysettings

import com.ralvevex.app6941.AppIdStorage
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.AccountManager
import com.ralvevex.app6941.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app6941.model.account.AccountSettings
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.model.tool.CurrenciesManager
import timber.log.Timber

class MySettingsPresenter(private val view: MySettingsContract.View, menuController: MenuController) : MySettingsContract.Presenter() {

    private val myAccountRepository = menuController.getMyAccountRepository()
    private val accountManager: AccountManager = menuController.getAccountManager()
    private val currenciesManager: CurrenciesManager = menuController.getCurrenciesManager()
    private val appIdStorage: AppIdStorage = menuController.appIdStorage()
    /**
     * The title is looked up once, when the presenter is built, so later changes to the menu
     * config do not reach this screen.
     */
    private val serverScreenTitle = menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS)

    private var accountSettingsRepository: AccountSettingsRepository? = null

    override fun serverScreenTitle() = serverScreenTitle

    override fun canChangeAppLocale() = !appIdStorage.isStored()

    override fun currencyCodes(): List<String> {
        return currenciesManager.currencyCodes()
    }

    override fun toSpinnerId(currencyId: Int): Int {
        return currenciesManager.toZeroId(currencyId)
    }

    /**
     * With no currencies loaded the spinner position means nothing, so the account's own currency
     * id is kept unchanged.
     */
    override fun toCurrencyId(accountCurrencyId: Int, spinnerSelectionPos: Int): Int {
        if (currenciesManager.isCurrenciesEmpty) {
            return accountCurrencyId
        } else {
            return currenciesManager.toCurrencyId(spinnerSelectionPos)
        }
    }

    private fun requestSaveAccountSettingsToRealm(accountSettings: AccountSettings) {
        // The repository is created on first use and closed together with the presenter
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
            addCloseable(accountSettingsRepository!!)
        }
        accountSettingsRepository!!.add(accountSettings)
    }

    private fun onSaveAccountSuccess(accountSettings: AccountSettings) {
        // The cached account is patched only if one is already stored; with no stored account only
        // the view is notified.
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount()
            account.accountSettings = accountSettings
            accountManager.storeAccount(account)
        }
        view.onSaveAccountSuccess()
    }

    override fun requestSaveAccountSettings(accountSettings: AccountSettings, deviceId: String) {
        // On success the settings go to the local store, then to the cached account, then to the
        // view; on error only view::onSaveAccountError runs.
        myAccountRepository.setSettings(accountSettings, deviceId, job, {
            requestSaveAccountSettingsToRealm(accountSettings)
            onSaveAccountSuccess(accountSettings)
        }, view::onSaveAccountError)
    }

    override fun requestGetAccountSettings(deviceId: String) {
        Timber.d("requestGetAccountSettings")
        // A stored account answers at once from its cached settings without a request; the network
        // fetch runs only when no account is stored.
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount()
            view.onGetAccountSuccess(account.accountSettings, currenciesManager.isCurrenciesEmpty)
        } else {
            myAccountRepository.getSettings(deviceId, job, { accountSettings ->
                view.onGetAccountSuccess(accountSettings, currenciesManager.isCurrenciesEmpty)
            }, view::onGetAccountError)
        }
    }
}
