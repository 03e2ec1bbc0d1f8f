/*
 * Shows an option as its name next to a circular colour swatch. A white swatch gets a thin black
 * border, and any other colour gets no border. The swatch is tinted from the option's value on
 * each bind.
 */
package com.ralvevex.app6941.recycler.holder.shop.cart

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import de.hdodenhof.circleimageview.CircleImageView

class ItemSubstanceColorOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) {
        with(itemView) {
            findViewById<TextView>(R.id.optionNameTv).text = option.name
            // This is an exact, case-sensitive string match, so "#FFFFFF" or "white" would get no
            // border.
            if (option.value == WHITE_COLOR) {
                setupColorBorder(BORDER_WIDTH, Color.BLACK, this)
            } else {
                // A width of 0 removes the border, so the colour passed here has no visible
                // effect.
                setupColorBorder(0, Color.WHITE, this)
            }
            // Color.parseColor throws IllegalArgumentException when the value is not a colour it
            // can read; an option with no value keeps the swatch's current tint.
            option.value?.let {
                findViewById<CircleImageView>(R.id.dimensionColor).colorizeBackgroundShape(Color.parseColor(it))
            }
        }
    }

    private fun setupColorBorder(width: Int, color: Int, itemView: View) {
        itemView.findViewById<CircleImageView>(R.id.dimensionColor).setBorderWidth(width)
        itemView.findViewById<CircleImageView>(R.id.dimensionColor).setBorderColor(color)
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
        /**
         * CircleImageView takes the border width in pixels.
         */
        private const val BORDER_WIDTH = 1
    }
}
