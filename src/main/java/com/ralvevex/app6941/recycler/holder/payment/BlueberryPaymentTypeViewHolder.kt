/*
 * Styles a payment button for one theme. Selecting it colours the background stroke a fixed green
 * and shows an approved icon on the right. Unselecting it switches the stroke colour and clears
 * the icon.
 */
package com.ralvevex.app6941.recycler.holder.payment

import android.support.v4.content.ContextCompat
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundStroke

class BlueberryPaymentTypeViewHolder : BasePaymentTypeViewHolder {
    constructor(itemView: View, menuController: MenuController) : super(itemView, menuController)

    override fun selectItem() = with(paymentTypeBtn) {
        colorizeBackgroundStroke(this, ContextCompat.getColor(context, R.color.blueberry_green))
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
    }


    override fun unSelectItem() = with(paymentTypeBtn) {
        colorizeBackgroundStroke(this, ContextCompat.getColor(context, R.color.blueberry_text_item_selected))
        // Passing zero for every side removes all compound drawables, so a recycled row drops the
        // icon it showed while selected.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}
