/*
 * Cart screen in the Substance style, built on the shared cart fragment. It supplies its own
 * layout and a Substance toolbar that takes the title. Its empty state hides checkout and moves
 * the flipper to its next child.
 */
package com.ralvevex.app6941.fragment.shop.mycart

import android.os.Bundle
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.setVisible

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_cart_substance.*

class SubstanceCartFragment : BaseCartFragment() {

    companion object {
        @JvmStatic
        fun newInstance(cart: ArrayList<ProductModel>): SubstanceCartFragment =
                SubstanceCartFragment().apply { arguments = getArgumentsBundle(cart) }
    }

    override fun getLayoutId() = R.layout.fragment_cart_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setTitle(title: String) = substanceToolbar.setTitle(title)

    override fun showEmptyView() {
        checkout.setVisible(false)
        // Each showNext call advances one child and wraps back to the first after the last, so
        // this must run only once while the cart is empty.
        cartViewFlipper.showNext()
    }
}
