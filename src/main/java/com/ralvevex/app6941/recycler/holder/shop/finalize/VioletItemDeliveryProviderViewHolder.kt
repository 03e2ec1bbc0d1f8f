/*
 * Marks a delivery row as selected or not by swapping the start drawable of the name view between
 * the selected and unselected violet icons, leaving the top, end and bottom slots empty.
 */
package com.ralvevex.app6941.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController

class VioletItemDeliveryProviderViewHolder(rootView: View, menuController: MenuController)
    : BaseItemDeliveryProviderViewHolder(rootView, menuController) {

    override fun selectItem() {
        deliveryNameBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        deliveryNameBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
