package com.ralvevex.app6941.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.ralvevex.app6941.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app6941.util.getColorDisableWhiteDrawable
import com.ralvevex.app6941.util.getColorNormalDrawable
import com.ralvevex.app6941.util.getColorNormalWhiteDrawable
import com.ralvevex.app6941.util.getColorSelectedColorDrawable
import com.ralvevex.app6941.util.getColorSelectedWhiteDrawable
import com.ralvevex.app6941.util.parseColor

/**
 * What the style performers share: the colour swatch of a colour option, drawn for its picker
 * state. White values get their own outlined swatches, so they stay visible on white.
 */
internal const val WHITE_COLOR = "#ffffff"
internal const val SHORT_WHITE_COLOR = "#fff"
internal const val DISABLED_ALPHA = 0x4D
internal const val DISABLED_VIEW_ALPHA = 0.4f
internal const val ENABLED_VIEW_ALPHA = 1f

internal fun isWhite(color: String): Boolean =
        color.equals(WHITE_COLOR, ignoreCase = true) || color.equals(SHORT_WHITE_COLOR, ignoreCase = true)

/**
 * The swatch for a colour value: its fill is the colour (faded when the value can't be picked),
 * its ring shows the selection. A value that is no colour ("" or a name) is drawn light grey.
 */
internal fun colorSwatch(imageView: ImageView, state: PickerValueState, color: String): Drawable {
    val context = imageView.context
    if (isWhite(color)) {
        return when (state) {
            PickerValueState.SELECTED -> getColorSelectedWhiteDrawable(context)
            PickerValueState.UNSELECTED -> getColorNormalWhiteDrawable(context)
            PickerValueState.DISABLE -> getColorDisableWhiteDrawable(context)
        }.mutate()
    }
    val fill = parseColor(color)
    val drawable = when (state) {
        PickerValueState.SELECTED -> getColorSelectedColorDrawable(context)
        else -> getColorNormalDrawable(context)
    }.mutate()
    (drawable as? GradientDrawable)?.setColor(
            if (state == PickerValueState.DISABLE) Color.argb(DISABLED_ALPHA, Color.red(fill), Color.green(fill), Color.blue(fill))
            else fill)
    return drawable
}
