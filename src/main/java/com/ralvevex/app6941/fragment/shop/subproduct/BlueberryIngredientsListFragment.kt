/*
 * Blueberry-styled ingredients list screen. It extends BaseIngredientsListFragment and supplies
 * only what differs: the layout and menu resources, the toolbar that shows the title, and the
 * brand styling. Instances should come from newInstance, so the product travels in the arguments.
 */
package com.ralvevex.app6941.fragment.shop.subproduct

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.colorizeButtons
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.view

class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar by view<View>(R.id.statusBar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun setToolbarTitle(title: String) = toolbar.setTitle(title)

    override fun getLayoutId() = R.layout.fragment_ingredients_list_fragment_blueberry

    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after super.onViewCreated, so the base setup is done before the toolbar,
        // status bar and add-to-cart button take the brand styling.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartButton)
    }

    companion object {

        /**
         * This is the class's simple name. It is fixed per class and can serve as a tag for this
         * fragment.
         */
        val TAG: String = BlueberryIngredientsListFragment::class.java.simpleName!!

        @JvmStatic
        fun newInstance(product: ProductModel): BlueberryIngredientsListFragment {
            val fragment = BlueberryIngredientsListFragment()
            // Fragment arguments are restored by the framework when the fragment is recreated, so
            // the product survives recreation without custom state saving.
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
