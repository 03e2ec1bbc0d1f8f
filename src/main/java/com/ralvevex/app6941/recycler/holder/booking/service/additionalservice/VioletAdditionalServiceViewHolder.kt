/*
 * Binds one additional service into a violet-styled list row, filling its image, title, price and
 * duration and tinting the row when it is selected. The views are found once, when the holder is
 * built, and reused on each bind. menuController, root, getFormattedPrice and getFormattedDuration
 * come from BaseAdditionalServiceViewHolder.
 */
package com.ralvevex.app6941.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.AdditionalService
import com.ralvevex.app6941.util.extension.android.isVisible
import com.ralvevex.app6941.util.extension.android.setVisible

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView = root.findViewById<ImageView>(R.id.additional_service_image)
    private val placeholderView = root.findViewById<ImageView>(R.id.placeholder)
    private val titleView = root.findViewById<TextView>(R.id.additional_service_title)
    private val priceView = root.findViewById<TextView>(R.id.additional_service_price)
    private val durationView = root.findViewById<TextView>(R.id.additional_service_duration)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        val imagePath = additionalService.image
        // A null or empty path counts as no image. The placeholder is then shown and the image
        // view hidden, so exactly one of the two is visible after each bind.
        val imageExists = !imagePath.isNullOrEmpty()
        placeholderView.setVisible(!imageExists)
        imageView.setVisible(imageExists)
        if (imageExists) {
            menuController.imageDownloader
                    .downloadArtyGeekImage(additionalService.image, imageView)
        }
        titleView.text = additionalService.name
        priceView.setVisible(!additionalService.prices.isEmpty())
        // The visibility set on the line above decides this. With an empty price list the old text
        // stays in place but is hidden.
        if (priceView.isVisible()) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }
        durationView.text = getFormattedDuration(additionalService.duration)

        // The background is set on every bind, selected or not, because a recycled row would
        // otherwise keep the colour of the item it showed before.
        val backgroundColor = if (isSelected) ContextCompat.getColor(root.context, R.color.violet_additional_service_selected) else Color.WHITE
        root.setBackgroundColor(backgroundColor)
    }
}
