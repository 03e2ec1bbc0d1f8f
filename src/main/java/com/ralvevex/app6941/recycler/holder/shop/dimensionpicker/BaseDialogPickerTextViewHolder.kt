/*
 * Base for text cells in the picker dialog. Binding shows option.value in the text view and makes
 * it clickable. A click reports the option and whether its pickerValueState is SELECTED at the
 * moment of the click.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.support.annotation.CallSuper
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.model.shop.productdetails.option.PickerValueState

abstract class BaseDialogPickerTextViewHolder(itemView: View) : BaseDialogPickerViewHolder(itemView) {

    private val dimensionsText = itemView.findViewById<TextView>(R.id.dimensionsText)

    /**
     * Subclasses must call super.bind to get the click listener and the text.
     */
    @CallSuper
    override fun bind(option: Option, dimensionClickedListener: (Option, Boolean) -> Unit) {
        val textView = dimensionsText
        textView.setOnClickListener {
            dimensionClickedListener.invoke(option, isSelected(option))
        }

        // A null value clears the text.
        textView.text = option.value
    }

    private fun isSelected(option: Option) = option.pickerValueState == PickerValueState.SELECTED
}
