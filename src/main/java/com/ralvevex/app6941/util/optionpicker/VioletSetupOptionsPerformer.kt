/*
 * Builds a fresh rounded background for a Violet text picker value on each call. It then colours
 * the fill, the outline and the text for the value's PickerValueState. DISABLE also turns the view
 * off so it ignores taps.
 */
package com.ralvevex.app6941.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app6941.util.dp2px

/**
 * Draws Violet picker values for their state: the chosen value as white text on the brand colour,
 * values that can be picked outlined, the others in light grey.
 */
class VioletSetupOptionsPerformer {

    fun setupTextValueState(textView: TextView, state: PickerValueState, brandColor: Int) {
        val context = textView.context
        val resources = textView.resources
        // A new GradientDrawable each time, so the text views of one picker never share a
        // background and recolour each other.
        val background = GradientDrawable().apply {
            cornerRadius = dp2px(resources, CORNER_RADIUS_DP).toFloat()
        }
        // The when covers each PickerValueState, and every branch sets fill, stroke and text
        // colour, so nothing from a reused view's old state is kept.
        when (state) {
            PickerValueState.SELECTED -> {
                background.setColor(brandColor)
                // A stroke in the fill colour gives the selected chip the same outline width as
                // the outlined chips beside it, so only its colours differ.
                background.setStroke(dp2px(resources, STROKE_WIDTH_DP), brandColor)
                textView.setTextColor(Color.WHITE)
            }
            PickerValueState.UNSELECTED -> {
                background.setColor(Color.TRANSPARENT)
                background.setStroke(dp2px(resources, STROKE_WIDTH_DP), ContextCompat.getColor(context, R.color.violet_border_color))
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
            }
            PickerValueState.DISABLE -> {
                background.setColor(Color.TRANSPARENT)
                background.setStroke(dp2px(resources, STROKE_WIDTH_DP), ContextCompat.getColor(context, R.color.violet_grey))
                textView.setTextColor(ContextCompat.getColor(context, R.color.violet_grey))
            }
        }
        // Replacing the whole background on each call is what lets a view switch between the three
        // looks.
        textView.background = background
        textView.isEnabled = state != PickerValueState.DISABLE
    }

    companion object {
        private const val CORNER_RADIUS_DP = 4f
        private const val STROKE_WIDTH_DP = 1f
    }
}
