/*
 * Defines how the cart screen and its presenter talk. The view redraws through OnUpdateListener,
 * shows error toasts and flips a product's wish state. The presenter takes wish-list add and
 * remove requests, visible only inside the module.
 */
package com.ralvevex.app6941.fragment.shop.mycart

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.recycler.OnUpdateListener

interface CartContract {

    interface View: OnUpdateListener, OnDrawerOptionEnabled {
        fun showErrorToast(errorId: Int?, errorMsg: String?)
        fun toggleWishListButton(productId: Int)
    }

    abstract class Presenter: BasePresenter() {
        internal abstract fun requestAddToWishList(productId: Int)
        internal abstract fun requestRemoveFromWishList(productId: Int)
    }
}
