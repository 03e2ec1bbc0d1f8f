/*
 * Links the categories fragment and its presenter: the presenter fetches the categories for a
 * parent id and reports through the View callbacks, while the View also handles swipe refresh and
 * the drawer option.
 */
package com.ralvevex.app6941.fragment.shop.category

import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.shop.ShopCategoryModel

interface ShopCategoriesContract {

    abstract class Presenter : BasePresenter() {
        /**
         * parentId is null for the root level, as the fragment passes it when there is no parent
         * category.
         */
        internal abstract fun requestShopCategories(parentId: Int?)
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>)
        fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?)
    }

}
