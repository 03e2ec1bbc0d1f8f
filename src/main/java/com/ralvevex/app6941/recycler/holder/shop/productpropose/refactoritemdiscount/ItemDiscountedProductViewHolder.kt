/*
 * Shows one discounted product row: the product name, and the amount saved formatted through the
 * given currency's formatDiscountedPrice.
 */
package com.ralvevex.app6941.recycler.holder.shop.productpropose.refactoritemdiscount

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app6941.util.formatDiscountedPrice
import com.ralvevex.app6941.util.extension.android.view

class ItemDiscountedProductViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val discountedProductNameTv: TextView by view(R.id.discounted_product_name_tv)

    private val discountedValueTv: TextView by view(R.id.discounted_value_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        // The shown value is the saving, not the new price. For example, an old price of 10 and a
        // new price of 7 show 3.
        val diff = (productModel.oldPrice - productModel.newPrice)
        discountedValueTv.text = currency.formatDiscountedPrice(diff)
    }
}
