/*
 * Substance-styled variant of the product details list that supplies its own layout, cart menu and
 * toolbar title. newInstance puts the description list into the arguments for the base class to
 * read. After the base setup, it also sets up the pair of toolbars.
 */
package com.ralvevex.app6941.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.Description
import com.ralvevex.app6941.util.initSubstanceToolbar

import kotlinx.android.synthetic.main.fragment_substance_about_product.*

class SubstanceAboutProductFragment : BaseAboutProductFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so the base title and list setup are done before both toolbars are
        // prepared.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun getLayoutId(): Int = R.layout.fragment_substance_about_product

    override fun getMenuId(): Int = R.menu.menu_substance_cart

    companion object {

        @JvmStatic
        fun newInstance(aboutProductModels: ArrayList<Description>) =
                SubstanceAboutProductFragment().apply {
                    // The list must be in the arguments before the view exists, because the base
                    // class reads it in onViewCreated.
                    arguments = this.getArgumentsBundle(aboutProductModels)
                }

    }
}
