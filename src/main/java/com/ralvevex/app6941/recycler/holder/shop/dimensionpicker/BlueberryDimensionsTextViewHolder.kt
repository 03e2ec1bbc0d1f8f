/*
 * Shows a dimension option's name and its text value, and hides the row divider when the option is
 * selected. A null value leaves the previous text in place, because holders are reused.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.util.extension.android.setVisible

class BlueberryDimensionsTextViewHolder(itemView : View) : BaseDimensionViewHolder(itemView) {
    override fun bind(option: Option, isSelected: Boolean) {
        itemView.findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
        option.value?.let {
            itemView.findViewById<TextView>(R.id.dimensionValueTv).text = it
        }
        itemView.findViewById<View>(R.id.itemDivider).setVisible(!isSelected)
    }
}
