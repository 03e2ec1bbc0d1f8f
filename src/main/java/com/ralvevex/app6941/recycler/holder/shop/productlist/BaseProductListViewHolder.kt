/*
 * Base for product list rows that handles only the discount badge. Subclasses call bind through
 * super so the badge matches each bound model.
 */
package com.ralvevex.app6941.recycler.holder.shop.productlist

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.extension.android.setVisible

abstract class BaseProductListViewHolder(itemView: View, val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val discountBadgeView = itemView.findViewById<TextView>(R.id.discountBadgeView)

    @CallSuper
    open fun bind(model: ProductModel) {
        showDiscountBadgeIfNeed(model, discountBadgeView)
    }

    /**
     * For products with dimensions, only the first dimension decides the badge; otherwise the
     * product's own flag and discount do. For example, a first dimension discounted by 15.7 shows
     * 15, since toInt truncates. Every branch sets visibility, so a recycled row never keeps a
     * stale badge.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel, discountBadgeView: TextView) {
        if (model.hasAnyDimension) {
            val dimension = model.dimensions?.firstOrNull()
            if (dimension != null && dimension.isDiscounted) {
                showDiscountView(dimension.discount.toInt(), discountBadgeView)
            } else {
                discountBadgeView.setVisible(false)
            }
        } else if (model.isDiscounted) {
            showDiscountView(model.discount.toInt(), discountBadgeView)
        } else {
            discountBadgeView.setVisible(false)
        }
    }

    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}
