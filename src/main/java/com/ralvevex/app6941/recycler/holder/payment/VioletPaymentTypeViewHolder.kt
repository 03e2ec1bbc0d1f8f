/*
 * Marks a payment button as selected or not only by swapping the icon on its left side. The text
 * and background keep what the layout and the base bind set.
 */
package com.ralvevex.app6941.recycler.holder.payment

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController

class VioletPaymentTypeViewHolder : BasePaymentTypeViewHolder {
    constructor(itemView: View, menuController: MenuController) : super(itemView, menuController)

    override fun selectItem() {
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
