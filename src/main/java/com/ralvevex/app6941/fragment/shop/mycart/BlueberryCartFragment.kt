/*
 * Blueberry-styled cart screen that supplies its layout, puts the title on its own toolbar and,
 * for an empty cart, hides checkout and shows the empty container. After the base setup it styles
 * the toolbar and status bar. newInstance packs the cart into arguments for the base fragment to
 * read.
 */
package com.ralvevex.app6941.fragment.shop.mycart

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.setVisible

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class BlueberryCartFragment: BaseCartFragment() {

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Base setup runs first, so the cart, buttons and list are ready before the toolbar and
        // status bar are styled.
        super.onViewCreated(root, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cart_blueberry
    }

    override fun setTitle(title: String) {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun showEmptyView() {
        checkout.setVisible(false)
        requireView().findViewById<ConstraintLayout>(R.id.emptyContainer).setVisible(true)
    }

    companion object {
        @JvmStatic
        fun newInstance(cart: ArrayList<ProductModel>): BlueberryCartFragment {
            return BlueberryCartFragment().apply { arguments = getArgumentsBundle(cart) }
        }
    }
}
