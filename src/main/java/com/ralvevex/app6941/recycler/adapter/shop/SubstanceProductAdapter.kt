/*
 * Lists substance products in a RecyclerView: each row inflates the substance product layout into
 * a SubstanceProductViewHolder that shares the menu controller, and each bind passes the holder
 * the product at its position.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class SubstanceProductAdapter(private val menuController: MenuController)
    : FilterableProductsListAdapter<SubstanceProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = SubstanceProductViewHolder(parent.inflate(R.layout.item_product_substance), menuController)

    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) {
        // getItem comes from the filterable base adapter, so the position refers to the list that
        // base adapter holds.
        holder.bind(getItem(position))
    }

}
