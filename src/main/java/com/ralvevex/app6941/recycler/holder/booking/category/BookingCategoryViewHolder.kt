/*
 * Binds one booking category card. The title is always set, then either the image or the
 * placeholder is shown, never both, depending on whether the category has an image path. Downloads
 * go through the menu controller's image downloader.
 */
package com.ralvevex.app6941.recycler.holder.booking.category

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.BookingCategory
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

class BookingCategoryViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val titleView by view<TextView>(R.id.booking_category_title)
    private val imageView by view<ImageView>(R.id.booking_category_image)
    private val placeholderView by view<ImageView>(R.id.placeholder)

    fun bind(bookingCategory: BookingCategory) {
        titleView.text = bookingCategory.title

        // A null image and an empty image both count as missing.
        val hasImage = bookingCategory.image.isNullOrEmpty().not()

        placeholderView.setVisible(hasImage.not())
        imageView.setVisible(hasImage)

        // A download starts only when an image path exists. Otherwise the image view is simply
        // hidden and the placeholder is shown.
        if (hasImage) {
             menuController.imageDownloader.downloadArtyGeekImage(bookingCategory.image, imageView)
        }
    }
}
