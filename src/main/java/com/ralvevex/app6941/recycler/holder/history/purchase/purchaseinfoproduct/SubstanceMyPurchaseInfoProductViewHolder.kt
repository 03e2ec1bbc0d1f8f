/*
 * Purchase product row variant that also shows a second price field whenever the product's
 * discounted price differs from its regular price.
 */
package com.ralvevex.app6941.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.PurchaseAppProduct
import com.ralvevex.app6941.util.extension.android.setVisible

class SubstanceMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController)
    : BaseMyPurchaseInfoProductViewHolder(root, menuController) {

    private val productPriceWithDiscount: TextView

    init {
        productPriceWithDiscount = root.findViewById(R.id.product_price_with_discount)
    }

    override fun initContent(model: PurchaseAppProduct) {
        // The base binds the image, title, price, quantity and ingredients first.
        super.initContent(model)

        // For example, a price of 10 with a discounted price of 8 shows the field, and 10 with 10
        // hides it.
        if (model.price != model.priceWithDiscount) {
            with (productPriceWithDiscount) {
                setVisible(true)
                // The value is shown as its plain string form, not passed through formatPrice.
                text = "${model.priceWithDiscount}"
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else {
            // Hidden explicitly so that a recycled row does not keep an earlier product's
            // discounted price.
            productPriceWithDiscount.setVisible(false)
        }
    }
}
