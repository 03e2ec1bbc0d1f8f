/*
 * Substance-styled ingredients list screen built on BaseIngredientsListFragment. Its title goes to
 * a custom SubstanceToolbarLayout rather than the plain Toolbar, and it turns on options-menu
 * callbacks in onCreate. Its add-to-cart button takes a gradient background built from the brand.
 * newInstance packs the product into the fragment arguments.
 */
package com.ralvevex.app6941.fragment.shop.subproduct

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.stylefactory.substanceButtonBg
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    /**
     * The title is shown by the custom toolbar layout, not by the plain Toolbar that is also bound
     * below.
     */
    override fun setToolbarTitle(title: String) = substanceToolbar.setTitle(title)

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This asks the framework to call this fragment's options-menu callbacks. Neither sibling
        // fragment in this package makes this call itself.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // This replaces the button's background with a drawable built from the brand gradient,
        // instead of tinting it with a single brand colour like the sibling variants do.
        addToCartButton.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    companion object {
        @JvmStatic
        fun newInstance(product: ProductModel): SubstanceIngredientsListFragment {
            val fragment = SubstanceIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
