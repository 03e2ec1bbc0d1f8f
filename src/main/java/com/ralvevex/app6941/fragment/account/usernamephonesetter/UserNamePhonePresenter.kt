/*
 * Loads the stored account, overwrites its names and phone, and sends it to the account repository
 * to be saved.
 */
package com.ralvevex.app6941.fragment.account.usernamephonesetter

import com.ralvevex.app6941.activity.menu.MenuController

class UserNamePhonePresenter(private val view: UserNamePhoneContract.View, menuController: MenuController)
    : UserNamePhoneContract.Presenter() {

    private val myAccountRepository = menuController.getMyAccountRepository()
    private val accountManager = menuController.getAccountManager()

    override fun attemptSetInfo(firstName: String?, secondName: String?, phoneNumber: String?) {
        val account = accountManager.restoreAccount()
        account.setFirstName(firstName)
        account.setPhoneNumber(phoneNumber)
        account.setLastName(secondName)

        // Only the account the repository returns is stored locally; on failure nothing is stored
        // and the error goes to showErrorToast.
        myAccountRepository.saveAccount(account, job, { resultAccount ->
            accountManager.storeAccount(resultAccount)
            view.onChangeContactInfoSuccess()
        }, view::showErrorToast)
    }
}
