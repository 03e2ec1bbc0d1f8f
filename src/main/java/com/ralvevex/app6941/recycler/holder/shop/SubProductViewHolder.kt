/*
 * Binds one selectable component of a product: its name, picture, price or free marker, and a
 * quantity picker. Each picker step is split between the component's free and paid counters,
 * limited by the product's numberOfFreeComponents, and then an UpdateFreeCounterEvent is posted on
 * the default EventBus. bind must run before any getter or picker callback, because they all read
 * the lateinit subProduct.
 */
package com.ralvevex.app6941.recycler.holder.shop

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.shop.productdetails.component.Component
import com.ralvevex.app6941.model.shop.productdetails.component.freeStatus
import com.ralvevex.app6941.model.shop.productdetails.component.isFree
import com.ralvevex.app6941.model.shop.productdetails.component.productPicture
import com.ralvevex.app6941.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.view.PositiveNumberPicker
import org.greenrobot.eventbus.EventBus

class SubProductViewHolder(root: View,
                           private val product: ProductModel,
                           private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private lateinit var subProduct: Component

    private val subProductFreeColor = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)

    private val photoView: ImageView = root.findViewById(R.id.subproduct_photo)
    private val titleView: TextView = root.findViewById(R.id.subproduct_title)
    private val priceView: TextView = root.findViewById(R.id.subproduct_price)
    private val quantityView: PositiveNumberPicker = root.findViewById(R.id.quantity_picker)
    private val freeLabel: View? = root.findViewById(R.id.freeLabel)

    /**
     * This value is captured once; isUpdateFreeCounter and setSelectedQuantity use it for free
     * checks, while selectedQuantity reads menuController.currency again.
     */
    private var currency: Currency = menuController.currency

    /**
     * True only when free components are allowed, this component's total is below that limit, and
     * the component is free; for example, a limit of 2, a total of 1 and a free component give
     * true.
     */
    private val isUpdateFreeCounter: Boolean
        get() {
            val numberOfFreeComponents = product.numberOfFreeComponents
            if (numberOfFreeComponents > 0) {
                if (subProduct.totalQuantity < numberOfFreeComponents) {
                    if (subProduct.isFree(currency.id)) {
                        return true
                    }
                }
            }
            return false
        }

    private val selectedQuantity: Int
        get() {
            return if (product.numberOfFreeComponents > 0 && subProduct.isFree(menuController.currency.id))
                subProduct.selectedFreeCount
            else
                subProduct.selectedNotFreeCount
        }

    fun bind(model: Component) {
        subProduct = model
        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(model.productPicture, photoView)

        val currency = menuController.currency
        // With prices hidden or no currency, the rest of bind is skipped, so this row gets no
        // maximum quantity, no picker listener and no initial count.
        if (menuController.appConfigStorage().appSettings().isPricesHidden || currency == null) {
            priceView.setVisible(false)
            return
        }

        val freeStatus = model.freeStatus(this.currency.id)
        // Layouts that have a freeLabel show it beside the normal price; otherwise the price view
        // shows the FREE text in the free colour.
        if (freeLabel != null) {
            freeLabel.setVisible(freeStatus)
            priceView.text = formatPrice(currency, model)
        } else {
            val priceColor = if (freeStatus) subProductFreeColor else subProductPriceColor
            val priceText: String
            if (freeStatus) {
                priceText = priceView.context.getString(R.string.FREE)
            } else {
                priceText = formatPrice(currency, model)
            }
            priceView.setTextColor(priceColor)
            priceView.text = priceText
        }

        model.componentQuantity?.let {
            quantityView.setMaxNumber(it)
        }
        quantityView.setOnCounterChange { difference ->
            var currentComponentQuantity = selectedQuantity
            currentComponentQuantity += difference
            // The new total is clamped at zero before it is split between the counters.
            if (currentComponentQuantity < 0) currentComponentQuantity = 0
            setSelectedQuantity(currentComponentQuantity, difference)
            EventBus.getDefault().post(UpdateFreeCounterEvent())
        }
        quantityView.setCounter(model.totalQuantity)
    }

    private fun setSelectedQuantity(currentComponentQuantity: Int, difference: Int) {
        // A +1 step sets the free count to the new total while free slots remain, and otherwise
        // adds one paid pick. A -1 step removes a free pick while the picker is below the free
        // limit, and otherwise removes a paid one. Any other difference changes nothing.
        when (difference) {
            1 -> if (isUpdateFreeCounter) {
                subProduct.selectedFreeCount = currentComponentQuantity
            } else {
                subProduct.selectedNotFreeCount++
            }
            -1 -> {
                if (quantityView.counter < product.numberOfFreeComponents && subProduct.isFree(currency.id)) {
                    subProduct.selectedFreeCount--
                } else {
                    subProduct.selectedNotFreeCount--
                }
            }
        }
    }
}
