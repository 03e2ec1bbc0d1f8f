/*
 * Forwards the cart screen's wishlist add and remove requests to the shop repository, passing the
 * inherited job with each call. A successful call does nothing here. On failure the view shows the
 * error code and message and toggles the wishlist button for that product again.
 */
package com.ralvevex.app6941.fragment.shop.mycart

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.ShopRepository
import com.ralvevex.app6941.model.shop.ProductIdModel

class CartPresenter(
        private val view: CartContract.View,
        menuController: MenuController
) : CartContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    override fun requestAddToWishList(productId: Int) {
        // Adding wraps the id in a ProductIdModel, while removal passes the bare id.
        val model = ProductIdModel(productId)
        shopRepository.addProductToWishlist(model, job = job, onSuccess = {
        }, onFailed = { code, errorMsg ->
            view.showErrorToast(code, errorMsg)
            view.toggleWishListButton(productId)
        })
    }

    override fun requestRemoveFromWishList(productId: Int) {
        shopRepository.deleteProductFromWishlist(productId, job = job, onSuccess = {
        }, onFailed = { code, errorMsg ->
            view.showErrorToast(code, errorMsg)
            view.toggleWishListButton(productId)
        })
    }
}
