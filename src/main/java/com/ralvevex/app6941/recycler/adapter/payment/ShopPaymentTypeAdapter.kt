/*
 * Shop payment-type list. BasePaymentTypeAdapter keeps rows and selection. The MenuController's
 * shop template builds each holder from an inflater taken from the parent's context.
 */
package com.ralvevex.app6941.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController

class ShopPaymentTypeAdapter(
        menuController: MenuController,
        onPaymentTypeClickListener: (type: Int) -> Unit
) : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int) =
            menuController.shopTemplate.getPaymentTypeViewHolder(LayoutInflater.from(viewGroup.context), viewGroup, menuController)

}
