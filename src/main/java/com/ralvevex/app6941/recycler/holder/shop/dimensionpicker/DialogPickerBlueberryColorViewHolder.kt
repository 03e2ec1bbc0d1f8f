/*
 * Blueberry color cell for the picker dialog. super.bind first installs the click listener on
 * dimensionColorIv. A BlueberrySetupOptionsPerformer then styles that same circle image according
 * to the option's pickerValueState and value.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.util.optionpicker.BlueberrySetupOptionsPerformer
import de.hdodenhof.circleimageview.CircleImageView

class DialogPickerBlueberryColorViewHolder(itemView: View) : BaseDialogPickerColorViewHolder(itemView) {

    override fun bind(option: Option, dimensionClickedListener: (Option, Boolean) -> Unit) {
        // Inside with(itemView), findViewById looks up views under this row.
        with(itemView) {
            super.bind(option, dimensionClickedListener)
            // A new performer is created on every bind; it holds no state between binds here.
            val optionsPicker = BlueberrySetupOptionsPerformer()
            val pickerValueState = option.pickerValueState
            // A null option value is passed as an empty string.
            optionsPicker.setupColorValueState(pickerValueState, findViewById<CircleImageView>(R.id.dimensionColorIv), option.value ?: "")
        }
    }
}
