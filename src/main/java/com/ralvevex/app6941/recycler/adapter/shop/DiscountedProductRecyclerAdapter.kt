/*
 * Lists discounted products in rows whose layout comes from the shop template on MenuController.
 * addAll replaces the current items rather than appending, then redraws everything. Each bind
 * reads the currency from menuController again and hands it to the holder with the product.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app6941.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList = ArrayList<DiscountedProductModel>()

    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.let {
            it.clear()
            it.addAll(productModels)
        }
        notifyDataSetChanged()
    }

    /**
     * RecyclerView passes the view type in the second parameter; it is ignored, so every row uses
     * the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int) =
            ItemDiscountedProductViewHolder(viewGroup.inflate(menuController.getShopTemplate().getDiscountedProductItemLayoutId()))

    override fun onBindViewHolder(itemDiscountedProductViewHolder: ItemDiscountedProductViewHolder, position: Int) {
        val productModel = productList[position]
        // Read on every bind, so rows bound after the currency changes show the new one.
        val showCurrency = menuController.getCurrency()
        itemDiscountedProductViewHolder.bind(productModel, showCurrency)
    }

    override fun getItemCount() = productList.size
}
