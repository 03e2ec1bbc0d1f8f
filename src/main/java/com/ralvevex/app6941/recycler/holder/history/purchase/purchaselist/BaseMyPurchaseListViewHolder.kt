/*
 * Shared base for purchase-history rows. It finds the four row views once per holder. In bind, it
 * writes the ordered date and a status label whose color comes from subclass hooks. Subclasses
 * override bind, call super first, then fill the id and price views it exposes.
 */
package com.ralvevex.app6941.recycler.holder.history.purchase.purchaselist

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app6941.util.getDotDate

abstract class BaseMyPurchaseListViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val purchaseDateView: TextView = root.findViewById(R.id.purchase_date)
    protected var purchaseIdTv: TextView = root.findViewById(R.id.purchase_id)
    protected var priceView: TextView = root.findViewById(R.id.purchase_total_price)
    private val statusView: TextView = root.findViewById(R.id.purchase_status)

    @CallSuper
    open fun bind(model: PurchaseModel) {
        purchaseDateView.text = getDotDate(model.orderedDate)
        // Status codes 0 to 3 map to new, in progress, delivered and returned. Any other value
        // leaves the text and color from this recycled holder's previous bind in place.
        when (model.status) {
            0 -> {
                statusView.setTextColor(getStatusNewColor())
                statusView.setText(R.string.NEW)
            }
            1 -> {
                statusView.setTextColor(getStatusInProgressColor())
                statusView.setText(R.string.IN_PROGRESS)
            }
            2 -> {
                statusView.setTextColor(getStatusDeliveredColor())
                statusView.setText(R.string.DELIVERED)
            }
            3 -> {
                statusView.setTextColor(getStatusReturnedColor())
                statusView.setText(R.string.RETURNED)
            }
        }
    }

    protected abstract fun getStatusNewColor(): Int
    protected abstract fun getStatusInProgressColor(): Int
    protected abstract fun getStatusDeliveredColor(): Int
    protected abstract fun getStatusReturnedColor(): Int
}
