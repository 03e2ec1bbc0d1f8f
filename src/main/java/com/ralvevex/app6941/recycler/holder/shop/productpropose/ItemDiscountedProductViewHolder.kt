/*
 * Shows one discounted product as a name, a new price and a struck-through old price, both
 * formatted with the currency the caller passes. The three views are bound through view delegates,
 * and nothing is kept between binds.
 */
package com.ralvevex.app6941.recycler.holder.shop.productpropose

import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.extension.android.view

class ItemDiscountedProductViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val discountedProductNameTv by view<TextView>(R.id.discounted_product_name_tv)
    private val discountedProductNewPriceTv by view<TextView>(R.id.discounted_product_price_tv)
    private val discountedProductOldPriceTv by view<TextView>(R.id.discounted_product_old_price_tv)

    fun bind(productModel: DiscountedProductModel, currency: Currency) {
        discountedProductNameTv.text = productModel.name
        // The strike flag is OR-ed into the existing paint flags, so the other flags stay and
        // repeated binds leave the result unchanged.
        discountedProductOldPriceTv.paintFlags = discountedProductOldPriceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Both prices go through the same formatPrice call with the same currency, so they display
        // alike.
        discountedProductOldPriceTv.text = formatPrice(currency, productModel.oldPrice)
        discountedProductNewPriceTv.text = formatPrice(currency, productModel.newPrice)
    }
}
