/*
 * Pairs the product list screen with its presenter. The presenter loads a category's products and
 * adds or removes wish list entries, then answers through the view's callbacks for a first page, a
 * further page, a wish list button change or an error.
 */
package com.ralvevex.app6941.fragment.shop.productlist

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel

interface ProductListContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onProductsReceived(products: PaginationResponse<out ProductModel>)
        fun onGetPaginationProducts(products: PaginationResponse<out ProductModel>)
        fun toggleWishListButton(product: ProductModel)
        fun onErrorReceived(serverErrorId: Int?, serverErrorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * isPagination decides which of the two product callbacks receives the result.
         */
        internal abstract fun requestProductsListByCategory(categoryId: Int, lastItemId: Int?, isPagination: Boolean)
        internal abstract fun requestAddToWishList(product: ProductModel)
        internal abstract fun requestRemoveFromWishList(product: ProductModel)
    }
}
