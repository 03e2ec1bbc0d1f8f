/*
 * Shows the components of one product, reading product.components directly rather than a copy, so
 * the row count follows that list. updateSubProductFreeState sets the free state on every
 * component and redraws all rows, and each holder also keeps the product and MenuController.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.productdetails.component.setIsFree
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class SubProductAdapter(private val product: ProductModel, private val menuController: MenuController)
    : RecyclerView.Adapter<SubProductViewHolder>() {

    fun updateSubProductFreeState(isFree: Boolean) {
        product.components.forEach {
            // Passes the currency id current at call time, so the result depends on the currency
            // selected when the state is changed.
            it.setIsFree(isFree, menuController.currency.id)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int)
            = SubProductViewHolder(viewGroup.inflate(menuController.shopTemplate.productIngredientsItemLayoutId()), product, menuController)

    override fun onBindViewHolder(holder: SubProductViewHolder, position: Int) {
        holder.bind(product.components[position])
    }

    override fun getItemCount() = product.components.size

}
