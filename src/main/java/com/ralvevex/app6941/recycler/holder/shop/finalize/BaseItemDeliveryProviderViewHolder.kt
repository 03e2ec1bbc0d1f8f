/*
 * Binds one delivery provider row, showing the provider's name and its shipping price formatted in
 * the given currency. A subclass draws the selected or unselected look. bind first calls the
 * abstract selectItem or unSelectItem hook for that look. It then stores the provider, so
 * subclasses can read it, and fills the two text views.
 */
package com.ralvevex.app6941.recycler.holder.shop.finalize

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app6941.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app6941.util.formatPrice

abstract class BaseItemDeliveryProviderViewHolder(rootView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(rootView) {

    protected val deliveryNameBtn = rootView.findViewById<TextView>(R.id.delivery_name)
    private val deliveryPriceTv = rootView.findViewById<TextView>(R.id.delivery_price)

    protected lateinit var deliveryProvider: DeliveryProvider

    @CallSuper
    fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) {
        itemView.apply {
            if (isSelected) {
                selectItem()
            } else {
                unSelectItem()
            }
        }
        deliveryProvider = provider
        deliveryNameBtn.text = provider.name
        // The shipping price is looked up by the currency id and then formatted with that same
        // currency.
        deliveryPriceTv.text = formatPrice(currency, provider.shippingPrice(currency.id))
    }

    abstract fun selectItem()
    abstract fun unSelectItem()
}
