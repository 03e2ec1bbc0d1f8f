/*
 * Draws products through FilterableProductsListAdapter using a fixed blueberry row layout. Each
 * holder gets the MenuController, and each bind takes the product at the filtered position, so
 * positions follow the current filter rather than the full product list.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class BlueberryProductAdapter(private val menuController: MenuController) : FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        val viewHolder = EssentialProductViewHolder(parent.inflate(R.layout.item_product_blueberry), menuController)
        return viewHolder
    }

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
