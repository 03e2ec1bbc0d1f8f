/*
 * Shows the shop category list in the violet style, using the blueberry cart menu. On view
 * creation the toolbar and the status bar view are styled through the menu controller. On every
 * resume the toolbar title is set again from toolbarTitle(). The companion factory stores the
 * optional parent category in the arguments.
 */
package com.ralvevex.app6941.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_categories_violet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Both the toolbar and the status bar view must exist in fragment_shop_categories_violet.
        initEssentialStyleToolbarAndStatusBar(menuController, requireView().findViewById(R.id.toolbar), requireView().findViewById(R.id.statusBar))
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // Setting the title again on each resume restores it if something changed it while the
        // fragment was in the background.
        toolbar.title = toolbarTitle()
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_cart
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): VioletShopCategoriesFragment {
            val fragment = VioletShopCategoriesFragment()
            // A null parentCategory is passed to getArgumentsBundle unchanged.
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }
}
