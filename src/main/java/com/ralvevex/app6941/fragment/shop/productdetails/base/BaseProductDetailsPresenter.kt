/*
 * Serves the product details screen by sending its requests to the shop repository taken from the
 * menu controller and routing each result back to the view. The dimension list is built from the
 * product and handed to the view immediately, with no repository call. Product info and wishlist
 * calls are given the inherited job together with success and failure callbacks. Wishlist calls do
 * nothing on success. On failure they show the error and then toggle the wishlist button.
 */
package com.ralvevex.app6941.fragment.shop.productdetails.base

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.ShopRepository
import com.ralvevex.app6941.model.shop.ProductIdModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.optionpicker.getDimensionsModels

import timber.log.Timber

class BaseProductDetailsPresenter(
    private val view: BaseProductDetailsContract.View,
    menuController: MenuController
) : BaseProductDetailsContract.Presenter() {

    /**
     * Read once at construction, so later changes to the controller's repository are not seen by
     * this presenter.
     */
    private val requestManager: ShopRepository = menuController.shopRepository

    override fun getDimensions(productModel: ProductModel) {
        // The view is answered on the calling thread, since this method only derives the list from
        // the product passed in.
        val dimensions = getDimensionsModels(productModel, null)
        view.onGetDimensionsSuccess(dimensionsModels = dimensions)
    }

    override fun requestProductInfo(productId: Int) {
        Timber.d("requestProductInfo")
        requestManager.getProductInfo(
            productId = productId,
            job = job,
            onSuccess = {
                view.onProductInfoReceived(product = it)
            },
            onFailed = { errorId, errorMsg ->
                view.showErrorToast(errorId = errorId, errorMsg = errorMsg)
            }
        )
    }

    override fun requestAddToWishList(productId: Int) {
        with(view) {
            // The view's methods are reached through with, so the failure callback first shows the
            // toast and then toggles the button.
            requestManager.addProductToWishlist(
                model = ProductIdModel(id = productId),
                job = job,
                onSuccess = {},
                onFailed = { errorId, errorMsg ->
                    showErrorToast(errorId = errorId, errorMsg = errorMsg)
                    toggleWishListButton()
                }
            )
        }
    }

    override fun requestRemoveFromWishList(productId: Int) {
        with(view) {
            // Failure handling matches requestAddToWishList: the toast comes first, then the
            // wishlist button toggle.
            requestManager.deleteProductFromWishlist(
                productId = productId,
                job = job,
                onSuccess = {},
                onFailed = { errorId, errorMsg ->
                    showErrorToast(errorId = errorId, errorMsg = errorMsg)
                    toggleWishListButton()
                }
            )
        }
    }
}
