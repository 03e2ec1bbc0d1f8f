/*
 * Blueberry-styled variant of the product details list that supplies its own layout, cart menu and
 * toolbar title. newInstance puts the description list into the arguments so the base class can
 * load it. After the base setup, it also styles the toolbar and status bar.
 */
package com.ralvevex.app6941.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.Description
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar

import kotlinx.android.synthetic.main.fragment_blueberry_about_product.*

class BlueberryAboutProductFragment : BaseAboutProductFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super, so the title and list are already set when the toolbar and status
        // bar are styled.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun getLayoutId(): Int = R.layout.fragment_blueberry_about_product

    override fun getMenuId(): Int = R.menu.menu_blueberry_cart

    companion object {

        @JvmStatic
        fun newInstance(aboutProductModels: ArrayList<Description>) =
                BlueberryAboutProductFragment().apply {
                    // Arguments are set before the fragment is attached, so onViewCreated in the
                    // base class can read the list.
                    arguments = this.getArgumentsBundle(aboutProductModels)
                }

    }
}
