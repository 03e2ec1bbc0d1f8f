/*
 * Essential-style product list that only adds its own layout; newInstance stores the category in
 * the arguments through the base fragment's bundle helper.
 */
package com.ralvevex.app6941.fragment.shop.productlist

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.ShopCategoryModel

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): BlueberryProductListFragment {
            val fragment = BlueberryProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }

    override fun getLayoutResId() = R.layout.fragment_product_list_blueberry
}
