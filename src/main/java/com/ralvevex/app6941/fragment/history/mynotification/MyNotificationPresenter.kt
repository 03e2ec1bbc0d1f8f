/*
 * Implements the notification presenter around the view passed in at construction; a list request
 * is logged through Timber.
 */
package com.ralvevex.app6941.fragment.history.mynotification

import com.ralvevex.app6941.activity.menu.MenuController

import timber.log.Timber

class MyNotificationPresenter(private val mView: MyNotificationContract.View, menuController: MenuController): MyNotificationContract.Presenter() {

    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
    }
}
