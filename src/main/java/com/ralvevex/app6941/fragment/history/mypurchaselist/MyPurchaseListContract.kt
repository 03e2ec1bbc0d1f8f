/*
 * Defines how the purchase-history list screen and its presenter talk: the presenter takes
 * page-load and delete requests, and the view gets back a loaded page, the id of a deleted
 * purchase, or an error.
 */
package com.ralvevex.app6941.fragment.history.mypurchaselist

import android.support.annotation.StringRes

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.BasePaginationListView
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel

interface MyPurchaseListContract {

    abstract class Presenter : BasePresenter() {
        /**
         * isPagination true asks for the page after those already loaded, while false starts again
         * from the first page.
         */
        abstract fun requestMyPurchasesPaginationInfo(isPagination: Boolean)
        abstract fun requestDeletePurchase(purchaseId: Int)
    }

    interface View : BasePaginationListView {
        fun onPurchasesPaginationInfoRequestSuccess(response: PaginationResponse<PurchaseModel>, isPagination: Boolean)
        fun onPurchaseDeleted(purchaseId: Int)
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }
}
