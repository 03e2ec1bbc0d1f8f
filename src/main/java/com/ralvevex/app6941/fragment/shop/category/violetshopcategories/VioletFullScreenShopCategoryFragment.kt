/*
 * Shows one shop category full screen in the violet style. The category name goes into a text view
 * and its image into an image view, while the toolbar title stays blank. onCreate takes the menu
 * controller from the host activity. onViewCreated then sets up the action bar and fills the
 * header. onResume clears the toolbar title each time the fragment comes back to the front.
 */
package com.ralvevex.app6941.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.util.initActionBar

import timber.log.Timber

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_violet_full_screen_shop_category
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the host is not a MenuActivity. It runs in
        // onCreate so menuController is set before onViewCreated uses it.
        menuController = activity as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initActionBar(menuController, requireView().findViewById(R.id.toolbar))
        initCategories()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        // The title is cleared on each resume, because the category name is shown in categoryTitle
        // rather than in the toolbar.
        toolbar.title = ""
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_cart
    }

    private fun initCategories() {
        // When parentCategory is null, the title and image keep whatever the layout defines.
        parentCategory?.let {
            val categoryTitle = requireView().findViewById<TextView>(R.id.categoryTitle)
            categoryTitle.text = it.name

            // The image is looked up by the category's imageName, and the placeholder is shown
            // centred inside the view until it loads.
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(it.imageName, R.drawable.ic_violet_big_placeholder, requireView().findViewById(R.id.categoryImage))
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(shopCategoryModel: ShopCategoryModel? = null): VioletFullScreenShopCategoryFragment {
            val fragment = VioletFullScreenShopCategoryFragment()
            fragment.arguments = fragment.getArgumentsBundle(shopCategoryModel)
            return fragment
        }
    }
}
