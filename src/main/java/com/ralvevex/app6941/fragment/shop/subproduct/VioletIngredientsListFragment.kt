/*
 * Violet-styled ingredients list screen on BaseIngredientsListFragment. It shares the blueberry
 * menu resource and its toolbar and status bar styling calls. It differs in two ways: it formats
 * the free-item counter as HTML-styled text and supplies no item decoration for the ingredient
 * list. newInstance stores the product in the fragment arguments.
 */
package com.ralvevex.app6941.fragment.shop.subproduct

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.colorizeButtons
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.view

class VioletIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar by view<View>(R.id.statusBar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun setToolbarTitle(title: String) = toolbar.setTitle(title)

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_violet

    /**
     * This deliberately reuses the blueberry cart menu, since this variant has no menu resource of
     * its own.
     */
    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    /**
     * The count is formatted into the string resource first, and the result is then parsed as
     * HTML, so markup in the resource becomes styled text. For example, a count of 2 fills the
     * resource's placeholder before parsing.
     */
    override fun getFreeCounterText(count: Int): CharSequence = Html.fromHtml(getString(
            R.string.SUB_PRODUCT_FREE_COUNTER_VIOLET, count))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartButton)
    }

    /**
     * Returning null means this subclass supplies no decoration for the ingredient rows. What the
     * base class does with null is up to it.
     */
    override fun createIngredientItemDecoration(): RecyclerView.ItemDecoration? = null

    companion object {
        @JvmStatic
        fun newInstance(product: ProductModel): VioletIngredientsListFragment {
            val fragment = VioletIngredientsListFragment()
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
