/*
 * Shows the shop category list in the substance style, using its own layout and the substance cart
 * menu. On view creation it sets the toolbar title from toolbarTitle(), then wires the substance
 * toolbar and the inner toolbar to the menu controller. The companion factory stores the optional
 * parent category in the arguments through the base class.
 */
package com.ralvevex.app6941.fragment.shop.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_categories_substance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns on options-menu callbacks, so the cart menu from getMenuLayoutId can be shown.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(toolbarTitle())
        // Both views must exist in fragment_shop_categories_substance, or the lookups return null.
        initSubstanceToolbar(menuController, requireView().findViewById(R.id.substanceToolbar), requireView().findViewById(R.id.toolbar))
    }

    /**
     * The toolbar is looked up on every call, and requireView throws IllegalStateException if the
     * view is not yet created or is already destroyed.
     */
    internal fun setToolbarTitle(title: String) {
        var substanceToolbar = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        substanceToolbar.setTitle(title)
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_substance_cart
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): SubstanceShopCategoriesFragment {
            val fragment = SubstanceShopCategoriesFragment()
            // A null parentCategory is passed to getArgumentsBundle as is.
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }
}
