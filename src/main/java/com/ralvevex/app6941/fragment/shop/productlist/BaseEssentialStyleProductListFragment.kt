/*
 * Shared base for essential-style product list screens: items sit two per row in a grid, and the
 * toolbar and status bar are set up by one shared helper. The title is written straight onto the
 * toolbar.
 */
package com.ralvevex.app6941.fragment.shop.productlist

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar by view<View>(R.id.status_bar)
    /**
     * Two columns per row, built on first use.
     */
    private val layoutManager by lazy {
        GridLayoutManager(context, 2)
    }
    private val childLayoutManager = layoutManager

    override fun getChildLayoutManager() = childLayoutManager

    override fun findLastCompletelyVisibleItemPosition() = layoutManager.findLastCompletelyVisibleItemPosition()

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun getMenuLayoutId() = R.menu.menu_blueberry_product_list
}
