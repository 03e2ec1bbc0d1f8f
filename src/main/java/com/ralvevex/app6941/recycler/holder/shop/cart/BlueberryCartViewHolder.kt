/*
 * Cart row with a swipe layout and a remove button. On each bind it resets the swipe and shows a
 * read-only characteristic picker only for a product that has dimensions and a picked one. Removal
 * goes through the base class.
 */
package com.ralvevex.app6941.recycler.holder.shop.cart

import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.OnUpdateListener
import com.ralvevex.app6941.util.optionpicker.getDimensionsModels
import com.ralvevex.app6941.view.ItemPickerView
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCartViewHolder(root: View, menuController: MenuController, onUpdateListener: OnUpdateListener)
        : BaseCartViewHolder(root, menuController, onUpdateListener) {

    init {
        // Wired once per holder. The product is read at click time, so the row removes whichever
        // product is currently bound.
        root.findViewById<View>(R.id.removeFromCartButton)
                .setOnClickListener { onRemoveFromCartClicked() }
    }

    override fun onViewBind() {
        with(itemView) {
            // Resetting the swipe stops a recycled row from staying swiped open from its previous
            // item.
            findViewById<SwipeLayout>(R.id.cartProductSwipeLayout).reset()

            // Both conditions are needed: a product with dimensions but no picked dimension gets
            // the hidden picker.
            if (product.hasAnyDimension && product.pickedDimension != null) {
                findViewById<ItemPickerView>(R.id.cartCharacteristicPicker).apply {
                    visibility = View.VISIBLE
                    // The picker only displays the picked options and takes no taps.
                    isClickable = false
                    setTitleVisibility(false)
                    setTitle(R.string.CHOOSE_CHARACTERISTIC)
                    initPicker(product, getDimensionsModels(product, product.pickedDimension?.options),
                            null)
                    setupPickerMode(menuController.shopTemplate)
                    updateAvailableValue(product.pickedDimension?.options)
                }
            } else {
                // Hidden explicitly so a recycled row does not keep the picker from a previous
                // product.
                findViewById<ItemPickerView>(R.id.cartCharacteristicPicker).visibility = View.GONE
            }
        }
    }
}
