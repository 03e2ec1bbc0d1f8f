/*
 * Shows an option's name and value in two text views.
 */
package com.ralvevex.app6941.recycler.holder.shop.cart

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.option.Option

class ItemSubstanceTextOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) {
        with(itemView) {
            findViewById<TextView>(R.id.optionNameTv).text = option.name
            findViewById<TextView>(R.id.optionValueTv).text = option.value
        }
    }
}
