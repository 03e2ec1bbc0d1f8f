/*
 * Holds the shopping cart as an in-memory list of product models and changes their quantities,
 * copying a product's count into its picked dimension after adds, increments and decrements. Cart
 * entries are looked up with equals, so another instance equal to an entry reaches that entry.
 * synchronizeProductWithCart goes the other way and writes cart state back onto a product: either
 * its quantity or a copy of the cart's picked dimension. updateCounter shows the number of entries
 * on the cart menu item, or hides the item when shop settings rule it out.
 */
package com.ralvevex.app6941.model.tool

import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.shop.productdetails.component.Component
import com.ralvevex.app6941.model.shop.productdetails.component.clearNumberOfFree
import com.ralvevex.app6941.model.shop.productdetails.component.clearNumberOfNonFree
import com.ralvevex.app6941.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.removePickedSubProduct
import com.ralvevex.app6941.model.shop.productdetails.product.updatePrices

class ProductCartManager {

    /**
     * setCart puts the caller's list here as is, and cart() returns this same list, so changes
     * made through either are shared.
     */
    private var productModels: ArrayList<ProductModel> = ArrayList()

    fun addProduct(productModel: ProductModel) {
        addOrUpdateProductInCart(productModel)
    }

    fun removeProduct(productModel: ProductModel) {
        productModels.remove(productModel)
    }

    private fun addOrUpdateProductInCart(productModel: ProductModel) {
        val foundModel = find(productModel)

        foundModel?.let {
            // The count comes from the passed product, not the entry: a passed product at 2 sets
            // the entry to 3 whatever the entry held.
            it.quantityInCart = productModel.quantityInCart + 1
            changeDimensionQuantity(it)
            updatePrices(it, productModel)
        } ?: run {
            // The passed instance itself goes into the cart, while increaseQuantity stores its
            // clone(). Its picked dimension counts this one entry, as in increaseQuantity.
            productModel.quantityInCart = 1
            changeDimensionQuantity(productModel)
            productModels.add(productModel)
        }
    }

    fun removeComponent(product: ProductModel, component: Component) {
        // Returns without change when the product isn't in the cart or the component isn't among
        // its picked components.
        val productModel: ProductModel = find(product) ?: return
        val foundComponent = findComponent(productModel, component) ?: return

        // These calls act on the component instance held by the cart entry, not on the one passed
        // in.
        clearNumberOfNonFree(foundComponent)
        clearNumberOfFree(foundComponent)
        removePickedSubProduct(productModel, foundComponent)
    }

    fun clear() {
        productModels.clear()
    }

    fun synchronizeProductWithCart(productToSynchronize: ProductModel) {
        // A null dimensions list becomes a fresh empty list, so nothing is written back.
        if (productToSynchronize.hasAnyDimension) {
            tryToSynchronize(productToSynchronize, productToSynchronize.dimensions ?: ArrayList())
        } else {
            tryToSynchronize(productToSynchronize)
        }
    }

    private fun tryToSynchronize(productToSynchronize: ProductModel, productToSynchronizeDimensions: ArrayList<Dimension>) {
        // Matches by id rather than equals, so every entry with this id is applied in turn and the
        // last one wins.
        for (product in productModels) {
            if (product.id == productToSynchronize.id) {
                val pickedDimension: Dimension? = product.pickedDimension
                synchronizeWithCart(productToSynchronizeDimensions, pickedDimension)
            }
        }
    }

    private fun tryToSynchronize(productToSynchronize: ProductModel) {
        for (product in productModels) {
            // With no entry of this id the product keeps its own quantity; with several, the last
            // entry's quantity is kept.
            if (product.id == productToSynchronize.id) {
                productToSynchronize.quantityInCart = product.quantityInCart
            }
        }
    }

    // Replaces the dimension with the same id by a copy of the one picked in the cart (a copy, so
    // that adding the product again doesn't change the count of the entry already in the cart)
    private fun synchronizeWithCart(productToSynchronizeDimensions: ArrayList<Dimension>, pickedDimension: Dimension?) {
        pickedDimension?.let { given ->
            val index = productToSynchronizeDimensions.indexOfFirst { it.id == given.id }
            if (index != -1) {
                productToSynchronizeDimensions[index] = given.copy()
            }
        }
    }

    private fun findComponent(product: ProductModel, component: Component): Component? {
        for (foundComponent in product.pickedComponents) {
            if (foundComponent == component) {
                return foundComponent
            }
        }
        return null
    }

    private fun find(searchModel: ProductModel): ProductModel? {
        for (foundProduct in productModels) {
            if (foundProduct == searchModel) {
                return foundProduct
            }
        }
        return null
    }

    fun incrementProductQuantity(product: ProductModel) {
        increaseQuantity(product)
    }

    fun decrementProductQuantity(product: ProductModel) {
        decreaseQuantity(product)
    }

    private fun increaseQuantity(productModel: ProductModel) {
        find(productModel)?.let {
            it.quantityInCart++
            updatePrices(it, productModel)
            // Sets the passed product's picked dimension from the passed product's count, not from
            // the cart entry's count.
            changeDimensionQuantity(productModel)
        } ?: run {
            // Set before clone() is called, so the clone is taken from an instance holding 1.
            productModel.quantityInCart = 1
            productModels.add(productModel.clone() as ProductModel)
            changeDimensionQuantity(productModel)
        }
    }

    private fun decreaseQuantity(productModel: ProductModel) {
        val foundModel: ProductModel? = find(productModel)
        foundModel?.let {
            // Example: an entry at 3 drops to 2, while an entry at 1 leaves the cart instead of
            // reaching 0; a product not in the cart is ignored.
            if (it.quantityInCart == 1) {
                removeProduct(it)
            } else {
                it.quantityInCart--
            }
        }
        // Runs after a removal too, so the removed entry's picked dimension keeps the count 1;
        // with no match it does nothing.
        changeDimensionQuantity(foundModel)
    }

    private fun changeDimensionQuantity(foundModel: ProductModel?) {
        foundModel?.pickedDimension?.let {
            it.quantityInCart = foundModel.quantityInCart
        }
    }

    fun setCart(productModels: ArrayList<ProductModel>) {
        this.productModels = productModels
    }

    fun cart(): ArrayList<ProductModel> {
        return productModels
    }

    @JvmOverloads
    fun updateCounter(menu: Menu, menuController: MenuController, onCartClickListener: View.OnClickListener? = null) {
        val menuItem = menu.findItem(R.id.menu_item_cart)
        if (isShowCartIcon(menuController)) {
            // The cart item's action view must be a FrameLayout that holds the red circle and
            // count views.
            val actionView = menuItem.actionView as FrameLayout
            // The optional listener runs at once, and goMyCart is called GO_TO_CART_DELAY (500 ms)
            // later through a post on the clicked view.
            actionView.setOnClickListener { view ->
                onCartClickListener?.onClick(view)
                view.postDelayed({
                    menuController.navigationController.goMyCart()
                }, GO_TO_CART_DELAY)
            }
            val redCircle = actionView.findViewById<FrameLayout>(R.id.view_alert_red_circle)
            val countTextView = actionView.findViewById<TextView>(R.id.view_alert_count_textview)

            // Counts entries, not quantities: entries of 3 items and 1 item show 2.
            val alertCount = cart().size
            updateAlertIcon(alertCount, countTextView, redCircle)
        } else {
            menuItem.isVisible = false
        }
    }

    private fun isShowCartIcon(menuController: MenuController): Boolean {
        return menuController.menuConfigStorage().menuConfig().isShopAvailable
                && !menuController.appConfigStorage().appSettings().isPricesHidden
                && !menuController.appConfigStorage().appSettings().isShopAsCatalog
    }

    private fun updateAlertIcon(alertCount: Int, countTextView: TextView, redCircle: FrameLayout) {
        countTextView.text = alertCount.toString()
        // The text is set for any count, but the red circle shows only when the count is positive,
        // so an empty cart has no badge.
        redCircle.visibility = if (alertCount > 0) View.VISIBLE else View.GONE
    }

    interface OnUpdateProductListener {
        fun onProductUpdated(productModel: ProductModel)
    }

    companion object {
        private const val GO_TO_CART_DELAY = 500L
    }
}
