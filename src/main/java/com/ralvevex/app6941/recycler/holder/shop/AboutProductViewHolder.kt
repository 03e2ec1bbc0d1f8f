/*
 * Fills a recycler row with a product description's title and text; both TextViews are looked up
 * once in the constructor and rewritten on every bind, so a reused row shows only the latest
 * model.
 */
package com.ralvevex.app6941.recycler.holder.shop

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.productdetails.Description

class AboutProductViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    private val aboutProductTitleTv: TextView =
            itemView.findViewById(R.id.item_about_product_title_tv)

    private val aboutProductDescriptionTv: TextView =
            itemView.findViewById(R.id.item_about_product_description_tv)

    fun bind(model: Description) {
        aboutProductTitleTv.text = model.title
        aboutProductDescriptionTv.text = model.text
    }
}
