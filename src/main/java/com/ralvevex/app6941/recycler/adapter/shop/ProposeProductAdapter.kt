/*
 * Lists additional products proposed for a product. The shop template on MenuController builds
 * each holder, layout included, so this adapter never inflates views itself. Each bind hands the
 * product at its position to the holder.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app6941.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products = ArrayList<AdditionalProduct>()

    /**
     * Replaces the list rather than appending; an empty list clears every row.
     */
    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.run {
            clear()
            addAll(additionalProducts)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder {
        return menuController.getShopTemplate()
                .getProposeProductViewHolder(LayoutInflater.from(parent.context), parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseProposeProductViewHolder, position: Int) {
        val product = products[position]
        holder.bind(product)
    }

    override fun getItemCount() = products.size

}
