/*
 * Blueberry-styled categories screen: it supplies its own layout and cart menu, styles the toolbar
 * and status bar after the base setup, and refreshes the toolbar title on each resume.
 */
package com.ralvevex.app6941.fragment.shop.category

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): BlueberryShopCategoriesFragment {
            return BlueberryShopCategoriesFragment().apply {
                arguments = getArgumentsBundle(parentCategory)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_categories_blueberry
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_cart
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first so the base list, placeholder and presenter are set up before the
        // toolbar is styled.
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = view.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        // Set on every resume so the title follows toolbarTitle each time the screen returns to
        // the front.
        toolbar.title = toolbarTitle()
    }

}
