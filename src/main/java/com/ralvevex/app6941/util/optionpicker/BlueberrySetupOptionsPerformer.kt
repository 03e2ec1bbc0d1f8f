/*
 * Turns a PickerValueState into the look of one Blueberry picker value, either a round colour
 * swatch or a text label. DISABLE also switches the view off so it ignores taps.
 */
package com.ralvevex.app6941.util.optionpicker

import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.PickerValueState
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Draws Blueberry picker values for their state: the chosen value in the brand colour, the values
 * that can be picked in the text colour, the others greyed and struck through.
 */
class BlueberrySetupOptionsPerformer {

    fun setupColorValueState(state: PickerValueState, colorView: CircleImageView, color: String) {
        // colorSwatch already fades the fill for DISABLE and gives white values outlined swatches,
        // so only enabling the view is left here.
        colorView.setImageDrawable(colorSwatch(colorView, state, color))
        colorView.isEnabled = state != PickerValueState.DISABLE
    }

    fun setupTextValueState(textView: TextView, state: PickerValueState, brandColor: Int) {
        val context = textView.context
        when (state) {
            PickerValueState.SELECTED -> {
                textView.setTextColor(brandColor)
                textView.setTypeface(null, Typeface.BOLD)
                // Clearing the strike-through flag undoes the line a DISABLE state may have left
                // on a reused view; the other paint flags are kept as they are.
                textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
            PickerValueState.UNSELECTED -> {
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
                textView.setTypeface(null, Typeface.NORMAL)
                textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
            PickerValueState.DISABLE -> {
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_grey_500))
                textView.setTypeface(null, Typeface.NORMAL)
                textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
        // Set after the when so that each of the three states decides it; a value with no variant
        // in stock can't be tapped.
        textView.isEnabled = state != PickerValueState.DISABLE
    }
}
