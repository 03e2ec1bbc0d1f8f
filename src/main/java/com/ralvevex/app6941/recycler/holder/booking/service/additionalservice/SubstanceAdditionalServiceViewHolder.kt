/*
 * Binds an additional-service tile with an image or placeholder, a title, an optional price, a
 * duration and a check mark shown only for selected items. The check mark's background is tinted
 * with the brand colour once, when the holder is created, not on each bind.
 */
package com.ralvevex.app6941.recycler.holder.booking.service.additionalservice

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.AdditionalService
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.isVisible
import com.ralvevex.app6941.util.extension.android.setVisible

class SubstanceAdditionalServiceViewHolder(root: View, menuController: MenuController)
    : BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val checkBox: ImageView = root.findViewById(R.id.checked_img)
    private val titleView: TextView = root.findViewById(R.id.title)
    private val priceView: TextView = root.findViewById(R.id.price)
    private val durationView: TextView = root.findViewById(R.id.duration)

    init {
        checkBox.background.colorizeDrawable(menuController.brandColor)
    }

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null image and an empty one both count as no image, so the placeholder shows and no
        // download starts.
        val hasImage = additionalService.image?.isNotEmpty() ?: false
        placeholderView.setVisible(!hasImage)
        imageView.setVisible(hasImage)
        if (hasImage) menuController.imageDownloader.downloadArtyGeekImage(additionalService.image, imageView)

        titleView.text = additionalService.name

        // With no prices the price view is hidden; isVisible then reads that same state, so the
        // price is formatted only for a non-empty list.
        priceView.setVisible(!(additionalService.prices.isEmpty()))
        if (priceView.isVisible()) priceView.text = getFormattedPrice(additionalService.prices)

        durationView.text = getFormattedDuration(additionalService.duration)

        checkBox.setVisible(isSelected)
    }
}
