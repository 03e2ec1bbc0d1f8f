/*
 * Shows one component in a cart list: its name, its picture and, when prices may be shown, a price
 * line with the total quantity. The remove button is wired only when a CartComponentRemovedEvent
 * builder is passed in. Clicking it fills that builder with the bound component and posts the
 * built event on the default EventBus. bind must run before any click, because the listener reads
 * the lateinit component.
 */
package com.ralvevex.app6941.recycler.holder.shop.ingredient

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app6941.model.shop.productdetails.component.Component
import com.ralvevex.app6941.model.shop.productdetails.component.productPicture
import com.ralvevex.app6941.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(root: View, private val menuController: MenuController,
                               cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?)
    : RecyclerView.ViewHolder(root) {
    private val photoView: ImageView by view(R.id.subproduct_photo)
    private val titleView: TextView by view(R.id.subproduct_title)
    private val priceView: TextView by view(R.id.subproduct_price)

    private lateinit var component: Component

    /**
     * With a null builder, no click listener is set on the remove button.
     */
    init {
        cartSubProductRemovedBuilder?.let { builder ->
            val removeFromCart = root.findViewById<View>(R.id.remove_from_cart_button)
            removeFromCart.setOnClickListener {
                // One builder serves every click, so it is refilled with the current component
                // each time before build.
                builder.setSubProduct(component)
                EventBus.getDefault().post(builder.build())
            }
        }
    }

    fun bind(model: Component) {
        component = model

        titleView.text = model.productName
        menuController
                .imageDownloader
                .downloadArtyGeekImage(productPicture(model),
                        R.drawable.product_default, photoView)

        val currency = menuController.currency
        // The price is hidden if settings hide prices or no currency is set. Otherwise it is made
        // visible again, because a recycled holder may still have it hidden.
        if (menuController.appConfigStorage().appSettings().isPricesHidden || currency == null) {
            priceView.setVisible(false)
        } else {
            priceView.setVisible(true)
            priceView.text = priceView.context.getString(
                    R.string.SUB_PRODUCT_PRICE,
                    formatPrice(currency, model),
                    totalQuantity(model))
        }
    }
}
