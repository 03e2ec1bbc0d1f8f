/*
 * Violet category holder with an image; it supplies ic_blueberry_placeholder as its placeholder
 * and inherits everything else.
 */
package com.ralvevex.app6941.recycler.holder.shop.category

import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController

class VioletShopImageCategoryViewHolder(itemView: View, menuController: MenuController)
    : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable() = R.drawable.ic_blueberry_placeholder
}
