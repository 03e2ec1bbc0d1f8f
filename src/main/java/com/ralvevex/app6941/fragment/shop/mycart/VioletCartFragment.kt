/*
 * Cart screen in the Violet style, built on the shared cart fragment. It sets its own layout, list
 * item bottom spacing, toolbar, status bar and title. The empty state toggles views directly
 * instead of using a flipper, so calling it again leaves the same result.
 */
package com.ralvevex.app6941.fragment.shop.mycart

import android.os.Bundle
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.setVisible

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_cart_violet.*

class VioletCartFragment : BaseCartFragment() {

    companion object {
        @JvmStatic
        fun newInstance(cart: ArrayList<ProductModel>): VioletCartFragment =
                VioletCartFragment().apply { arguments = getArgumentsBundle(cart) }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_cart_violet

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    // Replaces the base fragment's bottom spacing resource with a Violet-specific dimension.
    override fun getBottomPaddingRes(): Int = R.dimen.cart_recycler_item_bottom_space_violet

    override fun setTitle(title: String) { toolbar.title = title }

    override fun showEmptyView() {
        checkout.setVisible(false)
        emptyContainer.setVisible(true)
        total_price.setVisible(false)
    }
}
