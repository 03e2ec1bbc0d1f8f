/*
 * Common base for picker dialog cells; bind receives the option and a callback taking the option
 * and its selected flag.
 */
package com.ralvevex.app6941.recycler.holder.shop.dimensionpicker

import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app6941.model.shop.productdetails.option.Option

abstract class BaseDialogPickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(option: Option, dimensionClickedListener: (Option, Boolean) -> Unit)
}
