/*
 * Binds an additional-service chip whose name and combined price/duration text are recoloured by
 * selection: brand fill with white text when chosen, a transparent fill with grey text otherwise.
 */
package com.ralvevex.app6941.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.booking.AdditionalService
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundStroke

class BlueberryAdditionalServiceViewHolder(root: View, menuController: MenuController)
    : BaseAdditionalServiceViewHolder(root, menuController) {

    private val contentContainer: LinearLayout = root.findViewById(R.id.content_container)
    private val serviceName: TextView = root.findViewById(R.id.service_name)
    private val serviceTimePrice: TextView = root.findViewById(R.id.time_price)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // The stroke takes the brand colour on every bind, whatever the selection.
        contentContainer.colorizeBackgroundStroke(menuController.brandColor)

        serviceName.text = additionalService.name
        val formattedDuration = getFormattedDuration(additionalService.duration)
        // An empty price list skips formatting and yields "", so the text falls back to duration
        // only; price "10" and duration "30 min" give "10, 30 min".
        val formattedPrice = if (!additionalService.prices.isEmpty()) getFormattedPrice(additionalService.prices)
        else ""
        serviceTimePrice.text = if (!formattedPrice.isEmpty())
            "$formattedPrice, $formattedDuration" else formattedDuration

        // Both branches set every colour, so a recycled chip does not keep the styling of the item
        // it showed before; 0 is a fully transparent colour.
        if (isSelected) colorifyViews(menuController.brandColor, Color.WHITE)
        else colorifyViews(0, ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
    }

    private fun colorifyViews(backgroundColor: Int, textColor: Int) {
        contentContainer.colorizeBackgroundShape(backgroundColor)

        serviceName.setTextColor(textColor)
        serviceTimePrice.setTextColor(textColor)
    }
}
