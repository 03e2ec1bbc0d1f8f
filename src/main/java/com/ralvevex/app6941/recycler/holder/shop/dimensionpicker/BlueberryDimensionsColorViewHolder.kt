/*
 * Shows a dimension option's name and a circular color swatch for its value, and hides the row
 * divider when the option is selected. White gets a separate circular drawable. Any other value
 * tints the holder's shared circular drawable with the parsed color before it is set on the
 * swatch. A null value leaves the swatch showing whatever the previous bind set.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.util.parseColor
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.setVisible
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {
    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

    /**
     * Both drawables are loaded once per holder and reused on every bind.
     */
    private val circularWhiteBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
        option.value?.let {
            when {
                // The match ignores case, so "#FFFFFF" also takes the white drawable.
                it.equals(WHITE_COLOR, ignoreCase = true) -> itemView.findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularWhiteBackgroundDrawable)
                else -> {
                    Timber.d("ColorTag%s", it)
                    // The `!!` throws if the drawable failed to load. Tinting changes the one
                    // instance this holder reuses, so each bind recolors it.
                    circularBackgroundDrawable!!.colorizeDrawable(it.parseColor())
                    itemView.findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularBackgroundDrawable)
                }
            }
        }
        // The divider shows only for unselected rows.
        itemView.findViewById<View>(R.id.itemDivider).setVisible(!isSelected)
    }
}
