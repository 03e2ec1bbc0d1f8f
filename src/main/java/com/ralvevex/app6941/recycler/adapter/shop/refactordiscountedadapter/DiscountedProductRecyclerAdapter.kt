/*
 * Lists discounted products. The row layout comes from the current shop template when each holder
 * is created, and each product is bound with the current currency. addAll replaces the contents
 * and redraws the whole list.
 */
package com.ralvevex.app6941.recycler.adapter.shop.refactordiscountedadapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app6941.recycler.holder.shop.productpropose.refactoritemdiscount.ItemDiscountedProductViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList = arrayListOf<DiscountedProductModel>()

    /**
     * Replaces the list rather than appending to it, so passing an empty list clears the view.
     */
    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.clear()
        productList.addAll(productModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int
    ): ItemDiscountedProductViewHolder {
        // The template is read only when a holder is created, so a later change of template does
        // not reach holders that are recycled.
        val template = menuController.getShopTemplate()
        val view = viewGroup.inflate(template.getDiscountedProductItemLayoutId())

        return ItemDiscountedProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemDiscountedProductViewHolder, position: Int) {
        val model = productList[position]
        // Currency is looked up on every bind, so a rebind shows the currency in effect at that
        // moment.
        val currency = menuController.getCurrency()

        holder.bind(model, currency)
    }

    override fun getItemCount() = productList.size
}
