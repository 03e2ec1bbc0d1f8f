/*
 * Booking payment-type list. Rows, selection and clicks come from BasePaymentTypeAdapter, and each
 * holder is built by the MenuController's booking template.
 */
package com.ralvevex.app6941.recycler.adapter.payment

import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController

class BookingPaymentTypeAdapter(
        menuController: MenuController,
        onPaymentTypeClickListener: (type: Int) -> (Unit)
) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int) =
            menuController.bookingTemplate.getPaymentTypeViewHolder(viewGroup, menuController)

}
