package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.util.extension.android.colorizeDrawable

import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    /**
     * Both drawables are loaded once per holder and reused on every bind, not reloaded for each
     * option.
     */
    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private var circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) = with(itemView) {
        val substanceColor = option.value

        // White gets its own drawable; any other color tints the shared one
        substanceColor?.takeIf { it.equals(WHITE_COLOR, ignoreCase = true) }?.let {
                findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularWhiteBackgroundDrawable)
        }?:run {
            // The shared drawable is tinted again on every bind that has a color, so a recycled
            // holder shows the new option's color.
            substanceColor?.let { circularBackgroundDrawable!!.colorizeDrawable(Color.parseColor(it)) }
            findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularBackgroundDrawable)
        }
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

}
