/*
 * Defines how a purchase detail screen and its presenter talk. The presenter is asked for one
 * purchase by id. It answers the view with either the PurchaseModel or an error, given as a string
 * resource id or a raw message, either of which may be null. The view also answers the drawer
 * question from OnDrawerOptionEnabled.
 */
package com.ralvevex.app6941.fragment.history.mypurchaseinfo

import android.support.annotation.StringRes

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel

interface BaseMyPurchaseInfoContract {

    interface View : OnDrawerOptionEnabled{

        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)

        fun onPurchaseReceived(model: PurchaseModel)
    }

    abstract class Presenter: BasePresenter() {

        abstract fun requestPurchaseProduct(purchaseId: Int)
    }
}
