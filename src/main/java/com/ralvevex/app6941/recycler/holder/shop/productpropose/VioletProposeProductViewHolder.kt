/*
 * Extends the base proposed-product binding with a discount badge. When the product has
 * dimensions, the badge follows the lowest-priced dimension for the menu's currency id. Otherwise
 * it follows the product's own discount flag and value, and in every other case the badge is
 * hidden.
 */
package com.ralvevex.app6941.recycler.holder.shop.productpropose

import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app6941.util.extension.android.setVisible

class VioletProposeProductViewHolder(itemView: View, val menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController) {

    override fun bind(model: AdditionalProduct) {
        with (itemView) {
            // The base bind runs first, so the stored product, name and prices are set before the
            // badge is decided.
            super.bind(model)
            if (model.hasAnyDimension) {
                val currencyId = menuController.currency.id
                // The lowest-price dimension is looked up for the current currency id and may be
                // null, which the next check handles.
                val dimension = (model as BaseProductModel).lowestPriceDimension(currencyId)
                if (dimension != null) {
                    if (dimension.isDiscounted) {
                        // toInt drops any fraction of a floating-point discount, for example 12.7
                        // is shown as 12.
                        showDiscountView(dimension.discount.toInt(), findViewById(R.id.discountBadgeView))
                    } else {
                        // Each branch sets the badge's visibility explicitly, so a recycled cell
                        // never keeps a badge from an earlier item.
                        findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
                    }
                } else {
                    findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
                }
            } else {
                if (model.isDiscounted) {
                    showDiscountView(model.discount.toInt(), findViewById(R.id.discountBadgeView))
                } else {
                    findViewById<TextView>(R.id.discountBadgeView).setVisible(false)
                }
            }
        }
    }

    /**
     * Makes the badge visible and fills the DISCOUNT_BADGE_PLACEHOLDER string resource with the
     * whole-number discount.
     */
    private fun showDiscountView(discount: Int, discountBadgeView: TextView) {
        discountBadgeView.setVisible(true)
        discountBadgeView.text = discountBadgeView.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
    }
}
