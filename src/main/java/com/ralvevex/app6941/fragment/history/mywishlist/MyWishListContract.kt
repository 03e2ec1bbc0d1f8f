/*
 * Declares the contract between the wish-list screen and its presenter: the presenter starts paged
 * loads and deletions, and the view receives their results or an error. Both results carry the
 * `isPagination` flag so the view can tell a fresh first page from an appended one.
 */
package com.ralvevex.app6941.fragment.history.mywishlist

import android.support.annotation.StringRes

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.BasePaginationListView
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.history.WishModel

interface MyWishListContract {

    interface View : BasePaginationListView {
        fun onProductRemovedFromWishList(model: WishModel)
        /**
         * `isPagination` echoes the flag of the request, so false means the list should be
         * replaced and true means the page should be appended.
         */
        fun onWishListPaginationInfoRequestSuccess(response: PaginationResponse<WishModel>, isPagination: Boolean)
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestDeleteFromWishList(model: WishModel)
        abstract fun requestWishesPaginationInfo(isPagination: Boolean)
    }
}
