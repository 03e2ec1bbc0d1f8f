/*
 * Presenter for the loyalty screen holding the view and menu controller; requestMyLoyaltyList only
 * writes a debug log.
 */
package com.ralvevex.app6941.fragment.history.myloyalty

import com.ralvevex.app6941.activity.menu.MenuController

import timber.log.Timber

class MyLoyaltyPresenter(private val mView: MyLoyaltyContract.View,
                         private val menuController: MenuController) : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")
    }

}
