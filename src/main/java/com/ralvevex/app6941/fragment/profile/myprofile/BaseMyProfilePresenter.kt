/*
 * Takes its title from the navigation item configured for the account menu entry. It loads the
 * user's profile through the account repository, passing successes to the view's
 * onMyProfileReceived and failures, as a code and a message, to onProfileRequestError.
 */
package com.ralvevex.app6941.fragment.profile.myprofile

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.settings.NavigationItem

class BaseMyProfilePresenter(private val view: BaseMyProfileContract.View, private val menuController: MenuController): BaseMyProfileContract.Presenter() {

    override fun getTitle(): String {
        return menuController.menuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.MY_ACCOUNT)
    }

    override fun requestMyProfile() {
        menuController.getMyAccountRepository().getAppProfile(job, {
                view.onMyProfileReceived(it)
            }, { errorCode, errorMessage -> view.onProfileRequestError(errorCode, errorMessage) })
    }
}
