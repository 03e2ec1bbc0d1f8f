/*
 * Base row holder for a payment-method list. It finds the shared button once, at construction.
 * bind writes the provider's name onto that button and then passes the styling to the subclass
 * through selectItem or unSelectItem.
 */
package com.ralvevex.app6941.recycler.holder.payment

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder : RecyclerView.ViewHolder {
    protected val paymentTypeBtn : Button
    protected val menuController: MenuController

    constructor(itemView: View, menuController: MenuController) : super(itemView) {
        paymentTypeBtn = itemView.findViewById(R.id.payment_type_btn)
        this.menuController = menuController
    }

    /**
     * Overrides must call super so that the name and the selection styling are still applied.
     */
    @CallSuper
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        paymentTypeBtn.text = paymentProvider.name
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
    }

    abstract fun selectItem()
    abstract fun unSelectItem()
}
