/*
 * Purchase row variant that shows the raw id and formatted price without templates, and draws
 * every status in one text color.
 */
package com.ralvevex.app6941.recycler.holder.history.purchase.purchaselist

import android.support.v4.content.ContextCompat
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app6941.util.formatPrice

class SubstanceMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    private val statusNewColor: Int = ContextCompat.getColor(root.context, R.color.substance_profile_black_text)

    override fun getStatusNewColor(): Int = statusNewColor
    /**
     * The other three status hooks return the new-status color, so the label's color never changes
     * with the status; only its text does.
     */
    override fun getStatusInProgressColor(): Int = getStatusNewColor()
    override fun getStatusDeliveredColor(): Int = getStatusNewColor()
    override fun getStatusReturnedColor(): Int = getStatusNewColor()

    override fun bind(model: PurchaseModel) {
        super.bind(model)

        purchaseIdTv.text = model.id.toString()
        priceView.text = formatPrice(model.currency, model.price)
    }
}
