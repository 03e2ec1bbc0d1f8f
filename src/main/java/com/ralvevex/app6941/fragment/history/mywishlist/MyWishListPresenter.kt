/*
 * Loads the wish list page by page with a cursor and deletes single wishes through the
 * repositories on MenuController, then reports each outcome to the view. Both load outcomes also
 * call `hideLoading`. The `job` handed to each repository call comes from BasePresenter.
 */
package com.ralvevex.app6941.fragment.history.mywishlist

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.WishModel

import timber.log.Timber

class MyWishListPresenter(
        private val view: MyWishListContract.View,
        private val menuController: MenuController)
    : MyWishListContract.Presenter() {

    /**
     * Paging cursor: the `wishId` of the last item in the most recently loaded page, or null
     * before the first page.
     */
    private var lastId: Int? = null

    override fun requestDeleteFromWishList(model: WishModel) {
        Timber.d("requestDeleteFromWishList, $model")
        menuController.shopRepository
                .deleteProductFromWishlist(model.productId, job,
                        { view.onProductRemovedFromWishList(model) },
                        { errorId, errorMessage -> view.showErrorToast(errorId, errorMessage) })
    }

    override fun requestWishesPaginationInfo(isPagination: Boolean) {
        Timber.d("requestWishesPaginationInfo")
        // A non-paginated request resets the cursor, so a refresh always starts again from the
        // first page.
        lastId = if (isPagination) lastId else null
        menuController.myAccountRepository
                .getMyWishListPaginationInfo(lastId, job, { response ->
                    response.data?.let {
                        // The cursor only advances when a page has items, so an empty or null page
                        // keeps the previous `lastId`.
                        if (it.isNotEmpty()) { lastId = it.last().wishId }
                    }
                    view.onWishListPaginationInfoRequestSuccess(response, isPagination)
                    view.hideLoading()
                }, { errorId, errorMsg ->
                    view.showErrorToast(errorId, errorMsg)
                    view.hideLoading()
                })
    }
}
