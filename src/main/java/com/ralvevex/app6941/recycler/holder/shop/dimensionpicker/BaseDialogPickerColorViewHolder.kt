/*
 * Base for color cells in the picker dialog. Binding makes the color image clickable, and a click
 * reports the option and whether its pickerValueState is SELECTED.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.support.annotation.CallSuper
import android.view.View
import android.widget.ImageView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.model.shop.productdetails.option.PickerValueState

abstract class BaseDialogPickerColorViewHolder(itemView: View) : BaseDialogPickerViewHolder(itemView) {

    private val dimensionColorIv = itemView.findViewById<ImageView>(R.id.dimensionColorIv)

    /**
     * Subclasses must call super.bind, because the click listener is installed only here.
     */
    @CallSuper
    override fun bind(option: Option, dimensionClickedListener: (Option, Boolean) -> Unit) {
        dimensionColorIv.setOnClickListener {
            // Selection is read at click time, not bind time, so later changes to the option's
            // state are reported.
            dimensionClickedListener.invoke(option, isSelected(option))
        }
    }

    private fun isSelected(option: Option) = option.pickerValueState == PickerValueState.SELECTED
}
