/*
 * Contract between the loyalty screen and its presenter: the presenter is asked for the list, and
 * the view receives it.
 */
package com.ralvevex.app6941.fragment.history.myloyalty

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.account.MyLoyaltyModel

interface MyLoyaltyContract {

    interface View {
        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestMyLoyaltyList()
    }

}
