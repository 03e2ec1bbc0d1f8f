/*
 * Binds a dialog picker color option in the Substance style: the base holder binds the option and
 * listener, then a Substance performer applies the picker state to the color circle and its root
 * frame.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.util.optionpicker.SubstanceSetupOptionsPerformer

import de.hdodenhof.circleimageview.CircleImageView

class DialogPickerSubstanceColorViewHolder(itemView: View,
                                           private val brandColor: Int) : BaseDialogPickerColorViewHolder(itemView) {

    override fun bind(option: Option, dimensionClickedListener: (Option, Boolean) -> Unit) = with(itemView) {
        super.bind(option, dimensionClickedListener)

        // A null option value is passed on as an empty string, so the performer never receives
        // null.
        val color = option.value ?: ""
        val substanceColorSetup = SubstanceSetupOptionsPerformer()
        substanceColorSetup.setupColorValueState(option.pickerValueState, findViewById<CircleImageView>(R.id.dimensionColorIv), color, brandColor, findViewById<FrameLayout>(R.id.itemSubstanceDimensionColorRoot))

    }

}
