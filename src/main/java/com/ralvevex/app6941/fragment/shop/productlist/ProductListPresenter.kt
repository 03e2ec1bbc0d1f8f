/*
 * Carries the product list screen's requests to the shop repository that it takes from the menu
 * controller. Each call passes the presenter's job with a success and an error callback. Product
 * pages go to one of two view callbacks. Wish list changes only report back when they fail.
 */
package com.ralvevex.app6941.fragment.shop.productlist

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.ShopRepository
import com.ralvevex.app6941.model.shop.ProductIdModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import timber.log.Timber

class ProductListPresenter(private val view: ProductListContract.View,
                           menuController: MenuController) : ProductListContract.Presenter() {

    private val shopRepository: ShopRepository = menuController.shopRepository

    /**
     * lastItemId is passed through unchanged; isPagination true routes the page to
     * onGetPaginationProducts, false to onProductsReceived.
     */
    override fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean) {
        Timber.d("requestProductsListByCategory $categoryId")
        shopRepository.getShopCategoryProducts(categoryId, lastItemId, job, {
            if (isPagination) view.onGetPaginationProducts(it)
            else view.onProductsReceived(it)
        }, { errorCode, errorText -> view.onErrorReceived(errorCode, errorText) })
    }

    override fun requestAddToWishList(product: ProductModel) {
        val requestData = ProductIdModel(product.id)
        // Success has an empty callback; on failure the view shows the error, then toggles this
        // product's wish list button.
        shopRepository.addProductToWishlist(requestData, job, {}, { errorId, errorMessage ->
            view.onErrorReceived(errorId, errorMessage)
            view.toggleWishListButton(product)
        })
    }

    override fun requestRemoveFromWishList(product: ProductModel) {
        // Same failure handling as adding, but only the bare product id is sent, not a
        // ProductIdModel.
        shopRepository.deleteProductFromWishlist(product.id, job, {}, { errorId, errorMessage ->
            view.onErrorReceived(errorId, errorMessage)
            view.toggleWishListButton(product)
        })
    }
}
