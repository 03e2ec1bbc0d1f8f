/*
 * Shows a list of cart products in a RecyclerView. The row holder is not built here: it is
 * requested from the shop template held by the menu controller, which also receives the update
 * listener. Each row is then bound to the product at its position.
 */
package com.ralvevex.app6941.recycler.adapter.shop.cart

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.recycler.OnUpdateListener
import com.ralvevex.app6941.recycler.holder.shop.cart.BaseCartViewHolder

class CartProductAdapter(private val list: List<ProductModel>, private val menuController: MenuController,
                         private val onUpdateListener: OnUpdateListener) : RecyclerView.Adapter<BaseCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCartViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is not read, so every row gets its holder the same way from the template.
        return menuController.shopTemplate.getCartViewHolder(inflater, parent, menuController, onUpdateListener)
    }

    /**
     * The list given at construction is used as is and is never changed here.
     */
    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: BaseCartViewHolder, position: Int) {
        holder.bind(list[position])
    }
}
