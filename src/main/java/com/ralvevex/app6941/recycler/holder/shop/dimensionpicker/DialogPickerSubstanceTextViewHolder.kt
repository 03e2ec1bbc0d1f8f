/*
 * Binds a dialog picker text option in the Substance style: after base binding, a Substance
 * performer styles the text for the option's picker state.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.util.optionpicker.SubstanceSetupOptionsPerformer

class DialogPickerSubstanceTextViewHolder(itemView: View,
                                          private val brandColor: Int) : BaseDialogPickerTextViewHolder(itemView) {

    override fun bind(option: Option, dimensionClickedListener: (Option, Boolean) -> Unit) = with(itemView) {
        super.bind(option, dimensionClickedListener)

        val textValueSetup = SubstanceSetupOptionsPerformer()
        // Unlike the Blueberry and Violet text holders, this call also hands over the row's root
        // ConstraintLayout along with the brand color.
        textValueSetup.setupTextValueState(findViewById<TextView>(R.id.dimensionsText), option.pickerValueState, brandColor, findViewById<ConstraintLayout>(R.id.itemSubstanceDimensionTextRoot))
    }

}
