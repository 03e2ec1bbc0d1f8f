/*
 * Product list screen in the substance style. Items sit in a single vertical list, and the title
 * goes into a custom substance toolbar layout rather than the plain toolbar. The fragment asks for
 * an options menu when created. initToolbar writes the category name as the title, then hands the
 * substance toolbar and the plain toolbar to the shared setup helper.
 */
package com.ralvevex.app6941.fragment.shop.productlist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceProductListFragment : BaseProductListFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    /**
     * Built on first use; a LinearLayoutManager with only a context lays items out vertically.
     */
    private val layoutManager by lazy {
        LinearLayoutManager(context)
    }

    override fun getChildLayoutManager(): RecyclerView.LayoutManager = layoutManager

    override fun findLastCompletelyVisibleItemPosition() = layoutManager.findLastCompletelyVisibleItemPosition()

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): SubstanceProductListFragment {
            val fragment = SubstanceProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's menu callbacks are not made, so
        // menu_substance_product_list would not be shown.
        setHasOptionsMenu(true)
    }

    override fun initToolbar() {
        setTitle(shopCategory.name)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    public override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutResId() = R.layout.fragment_product_list_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_product_list
}
