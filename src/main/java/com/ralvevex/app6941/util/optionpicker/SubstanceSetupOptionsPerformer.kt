/*
 * Sets the look of a Substance picker value from its PickerValueState. Colour values get their
 * swatch from colorSwatch and an oval brand-colour frame on the root when chosen. Text values
 * always get a rounded rectangle frame, brand-coloured when chosen and light grey otherwise.
 * setEnabledLook then fades and disables the whole root for DISABLE, so the swatch or label and
 * its frame grey out together and taps are ignored.
 */
package com.ralvevex.app6941.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app6941.util.dp2px
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Draws Substance picker values for their state: the row of the chosen value gets a brand-colour
 * frame, values that can't be picked are faded out.
 */
class SubstanceSetupOptionsPerformer {

    fun setupColorValueState(state: PickerValueState, colorView: CircleImageView, color: String,
                             brandColor: Int, root: FrameLayout) {
        colorView.setImageDrawable(colorSwatch(colorView, state, color))
        // Null for the other states removes a frame that a reused root may still carry from a
        // selected value.
        root.background = if (state == PickerValueState.SELECTED) frame(root, brandColor, GradientDrawable.OVAL) else null
        setEnabledLook(root, state)
    }

    fun setupTextValueState(textView: TextView, state: PickerValueState, brandColor: Int, root: ConstraintLayout) {
        val context = textView.context
        if (state == PickerValueState.SELECTED) {
            root.background = frame(root, brandColor, GradientDrawable.RECTANGLE)
            textView.setTextColor(brandColor)
        } else {
            root.background = frame(root, ContextCompat.getColor(context, R.color.background_light_gray),
                    GradientDrawable.RECTANGLE)
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_primary_substance))
        }
        setEnabledLook(root, state)
    }

    private fun setEnabledLook(root: View, state: PickerValueState) {
        // Alpha on the root fades every child at once, on top of the faded fill that colorSwatch
        // already gives a disabled colour.
        root.alpha = if (state == PickerValueState.DISABLE) DISABLED_VIEW_ALPHA else ENABLED_VIEW_ALPHA
        root.isEnabled = state != PickerValueState.DISABLE
    }

    /**
     * A new drawable on each call, so roots never share one frame and recolour each other.
     */
    private fun frame(view: View, strokeColor: Int, shape: Int): GradientDrawable = GradientDrawable().apply {
        this.shape = shape
        setColor(Color.TRANSPARENT)
        setStroke(dp2px(view.resources, FRAME_WIDTH_DP), strokeColor)
        if (shape == GradientDrawable.RECTANGLE) {
            // Only the rectangle gets rounded corners; an oval has none to round.
            cornerRadius = dp2px(view.resources, FRAME_CORNER_RADIUS_DP).toFloat()
        }
    }

    companion object {
        private const val FRAME_WIDTH_DP = 1.5f
        private const val FRAME_CORNER_RADIUS_DP = 4f
    }
}
