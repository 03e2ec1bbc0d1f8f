/*
 * Adds a category preview image to the base holder. After the base bind sets the title, the image
 * downloader loads the category's imageName into the preview, using a placeholder drawable that
 * each subclass supplies.
 */
package com.ralvevex.app6941.recycler.holder.shop.category

import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(itemView: View, menuController: MenuController)
        : BaseShopCategoryViewHolder(itemView, menuController) {

    private val categoryPreviewImage: ImageView = itemView.findViewById(R.id.category_image_iv)

    /**
     * Subclasses return the drawable resource to show while the image loads.
     */
    @DrawableRes
    abstract fun getPlaceholderDrawable(): Int

    override fun bind(category: ShopCategoryModel) {
        super.bind(category)
        menuController.getImageDownloader()
        .downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(category.imageName,
                                                        getPlaceholderDrawable(), categoryPreviewImage)
    }
}
