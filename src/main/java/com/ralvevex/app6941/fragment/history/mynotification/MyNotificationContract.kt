/*
 * Pairs the notification list screen with its presenter: the presenter, a BasePresenter, is asked
 * to load notifications and the view receives them as a list.
 */
package com.ralvevex.app6941.fragment.history.mynotification

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.account.mynotoficationmodel.MyNotificationModel

interface MyNotificationContract {

    interface View {
        fun onNotificationReceived(notifications: List<MyNotificationModel>)
    }

    abstract class Presenter: BasePresenter() {

        abstract fun requestMyNotificationList()
    }
}
