/*
 * Shows a Substance-style dimension option as plain text by writing the option's value into
 * dimensionValueTv on each bind.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option

class SubstanceDimensionTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) = with(itemView){
        findViewById<TextView>(R.id.dimensionValueTv).text = option.value
    }

}
