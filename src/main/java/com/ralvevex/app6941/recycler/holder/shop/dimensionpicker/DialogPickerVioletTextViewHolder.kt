/*
 * Binds a dialog picker text option in the Violet style: the base holder binds the option and
 * click listener first, and a Violet performer then styles the text view for the option's picker
 * state using the brand color.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.util.optionpicker.VioletSetupOptionsPerformer

class DialogPickerVioletTextViewHolder(itemView: View,
                                       private val brandColor: Int) : BaseDialogPickerTextViewHolder(itemView) {

    override fun bind(option: Option, dimensionClickedListener: (Option, Boolean) -> Unit) = with(itemView) {
        super.bind(option, dimensionClickedListener)

        val violetTextColorSetup = VioletSetupOptionsPerformer()
        violetTextColorSetup.setupTextValueState(findViewById<TextView>(R.id.dimensionsText), option.pickerValueState, brandColor)
    }

}
