/*
 * Common base for dimension rows whose bind receives the option and whether it is selected.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app6941.model.shop.productdetails.option.Option

abstract class BaseDimensionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(option: Option, isSelected: Boolean)
}
