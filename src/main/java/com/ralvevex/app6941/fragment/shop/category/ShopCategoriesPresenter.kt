/*
 * Loads shop categories for a parent id and hands the outcome to the view. The repository is taken
 * from the menu controller once, at construction. Each request passes the inherited job along, and
 * sends success to onShopCategoriesRequestSuccess and failures, as a code and message, to
 * onShopCategoriesRequestError.
 */
package com.ralvevex.app6941.fragment.shop.category

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.ShopRepository

import timber.log.Timber

class ShopCategoriesPresenter(private val view: ShopCategoriesContract.View, menuController: MenuController) : ShopCategoriesContract.Presenter() {

    private val shopRepository: ShopRepository

    init {
        this.shopRepository = menuController.shopRepository
    }

    /**
     * A null parentId is passed to the repository unchanged.
     */
    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        shopRepository.getShopCategories(parentId, job, { response ->
            view.onShopCategoriesRequestSuccess(response)
        }, { errorCode, errorMessage ->
            view.onShopCategoriesRequestError(errorCode, errorMessage)
        })
    }
}
