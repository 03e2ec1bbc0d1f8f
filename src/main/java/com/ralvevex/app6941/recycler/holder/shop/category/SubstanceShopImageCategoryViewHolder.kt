/*
 * Category holder with an image that uses ic_substance_placeholder as its loading placeholder; all
 * other behavior comes from BaseShopImageCategoryViewHolder.
 */
package com.ralvevex.app6941.recycler.holder.shop.category

import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController

class SubstanceShopImageCategoryViewHolder(itemView: View, menuController: MenuController)
    : BaseShopImageCategoryViewHolder(itemView, menuController) {
    
    override fun getPlaceholderDrawable() = R.drawable.ic_substance_placeholder
}
