/*
 * Shows a shop category's name and, when the row root is tapped, asks the menu controller's
 * navigation controller to open that category. bind stores the category that the click handler
 * reads later, so bind must run before any click.
 */
package com.ralvevex.app6941.recycler.holder.shop.category

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.util.extension.android.view

open class BaseShopCategoryViewHolder(itemView: View, protected val menuController: MenuController) 
        : RecyclerView.ViewHolder(itemView) {
    
    private val title: TextView by view(R.id.category_title_tv)
    /**
     * A click before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var category: ShopCategoryModel
    
    init {
        // The listener is attached once and reads category only when clicked, so it always uses
        // the latest bound category.
        itemView.findViewById<View>(R.id.category_item_root)
            .setOnClickListener { onCategoryClicked() }
    }
    
    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }
    
    private fun onCategoryClicked() {
        val navigationController = menuController.getNavigationController()
        navigationController.goShopCategory(category)
    }
}
