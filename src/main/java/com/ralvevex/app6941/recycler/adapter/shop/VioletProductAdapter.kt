/*
 * Lists products in a RecyclerView with the violet product layout, wrapped in an
 * EssentialProductViewHolder that shares the menu controller; each bind passes the holder the
 * product at its position.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class VioletProductAdapter(private val menuController: MenuController)
    : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = EssentialProductViewHolder(parent.inflate(R.layout.item_product_violet), menuController)

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        // The item is read through the filterable base adapter's getItem rather than from a list
        // held here.
        holder.bind(getItem(position))
    }

}
