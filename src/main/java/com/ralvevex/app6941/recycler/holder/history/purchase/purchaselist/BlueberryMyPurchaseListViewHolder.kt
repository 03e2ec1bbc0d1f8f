/*
 * Purchase row variant that gives each status its own color and wraps the id and total in string
 * templates.
 */
package com.ralvevex.app6941.recycler.holder.history.purchase.purchaselist

import android.support.v4.content.ContextCompat
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app6941.util.formatPrice

class BlueberryMyPurchaseListViewHolder(root: View) : BaseMyPurchaseListViewHolder(root) {

    /**
     * Colors are resolved once per holder from its context, so each getter only returns a stored
     * value during bind.
     */
    private val statusNewColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_new)
    private val statusInProgressColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_in_progress)
    private val statusDeliveredColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_delivered)
    private val statusReturnedColor: Int = ContextCompat.getColor(root.context, R.color.purchase_status_returned)

    override fun getStatusNewColor(): Int = statusNewColor

    override fun getStatusInProgressColor(): Int = statusInProgressColor

    override fun getStatusDeliveredColor(): Int = statusDeliveredColor

    override fun getStatusReturnedColor(): Int = statusReturnedColor

    override fun bind(model: PurchaseModel) {
        super.bind(model)

        // Runs after super.bind, so the date and status are already set. The id goes into the ID
        // template, and the formatted currency and price go into the total template.
        purchaseIdTv.text = purchaseIdTv.context.getString(R.string.ID, model.id.toString())
        priceView.text = priceView.context.getString(R.string.PURCHASE_TOTAL_PRICE_BLUEBERRY,
                formatPrice(model.currency, model.price))
    }
}
