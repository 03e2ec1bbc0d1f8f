/*
 * Defines both sides of the product details screen. The View receives product data, dimension
 * lists, wishlist button toggles and error toasts. The abstract Presenter's request methods are
 * what trigger those callbacks.
 */
package com.ralvevex.app6941.fragment.shop.productdetails.base

import com.ralvevex.app6941.adapter.PhotosAdapter
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.shop.DimensionsModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.view.ItemPickerView

interface BaseProductDetailsContract {

    interface View : PhotosAdapter.OnPhotoClickedListener, OnDrawerOptionEnabled, ItemPickerView.OnDimensionItemSelected {

        fun onProductInfoReceived(product: ProductModel)

        fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>)

        /**
         * Takes no arguments; the presenter calls it after a failed wishlist add or remove, right
         * after showing the error toast.
         */
        fun toggleWishListButton()

        /**
         * Both values may be null, because the presenter passes them through unchanged from the
         * repository's failure callback.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun getDimensions(productModel: ProductModel)

        abstract fun requestProductInfo(productId: Int)

        abstract fun requestAddToWishList(productId: Int)

        abstract fun requestRemoveFromWishList(productId: Int)
    }
}
