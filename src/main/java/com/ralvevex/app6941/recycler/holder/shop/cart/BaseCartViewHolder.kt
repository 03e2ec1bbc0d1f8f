/*
 * Binds one product row in the cart: bind stores the model, lets the subclass adjust its own views
 * through onViewBind, then fills the picture, quantity counter, title, prices and the list of
 * picked components. Counter changes and removals go to the menu's ProductCartManager and are each
 * followed by onUpdateListener.update(). Clicking the photo or the title opens that product's
 * details by id. Subclasses add their own controls and call onRemoveFromCartClicked when the user
 * asks to drop the product.
 */
package com.ralvevex.app6941.recycler.holder.shop.cart

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app6941.model.shop.productdetails.product.productPicture
import com.ralvevex.app6941.model.tool.ProductCartManager
import com.ralvevex.app6941.recycler.OnUpdateListener
import com.ralvevex.app6941.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app6941.recycler.util.getValidCurrency
import com.ralvevex.app6941.recycler.util.showListProductPrices
import com.ralvevex.app6941.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.view.PositiveNumberPicker

abstract class BaseCartViewHolder(val root: View, protected val menuController: MenuController,
        private val onUpdateListener: OnUpdateListener)
        : RecyclerView.ViewHolder(root) {

    /**
     * Replaced on every bind before onViewBind runs. The click listeners set in init read it only
     * when clicked, so a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    protected lateinit var product: ProductModel

    private val productPhotoView: ImageView = root.findViewById(R.id.cart_product_photo)
    private val titleView: TextView = root.findViewById(R.id.cart_product_title)
    private val priceView: TextView = root.findViewById(R.id.cart_product_price)
    private val oldPriceView: TextView = root.findViewById(R.id.cart_product_old_price)
    private val subProductsRecycler: RecyclerView = root.findViewById(R.id.sub_products_recycler)
    private val cartIngredientsTitle: TextView = root.findViewById(R.id.cart_ingredients_title)
    private val placeholder: View = root.findViewById(R.id.placeholder)
    protected val counterHorizontalView: PositiveNumberPicker = root.findViewById(R.id.counter_view)
    private var productCartManager: ProductCartManager = menuController.productCartManager

    init {
        initClickListener()
    }

    fun bind(model: ProductModel) {
        with(itemView) {
            // Assigned first so that onViewBind and every listener below see the new model, not
            // the one this recycled holder showed before.
            product = model

            onViewBind()

            model.productPicture().takeIfNotNullNorEmpty()
            menuController.imageDownloader.downloadArtyGeekImage(model.productPicture(), productPhotoView)
            // The placeholder is visible only when the picture is null or empty, and hidden for
            // any other value.
            placeholder.setVisible(model.productPicture().isNullOrEmpty())

            counterHorizontalView.apply {
                // Caps the counter at the model's available quantity, and sets the out-of-stock
                // text as the overflow message.
                setMaxNumber(model.availableQuantity())
                setOverflowMessage(context.getString(R.string.PRODUCT_IS_OUT_OF_STOCK))
                // The callback passes a direction. INCREMENTED (1) adds one unit of the bound
                // product and DECREMENTED (-1) removes one. Any other value leaves the cart
                // unchanged but still calls update().
                setOnCounterChange({
                    val productCartManager = menuController.productCartManager
                    when(it) {
                        INCREMENTED -> productCartManager.incrementProductQuantity(product)
                        DECREMENTED -> productCartManager.decrementProductQuantity(product)
                    }
                    onUpdateListener.update()
                })
                // Shows the quantity the model already has in the cart.
                setCounter(model.quantityInCart)
            }

            titleView.text = model.name

            setupProductPrice()

            fillSubProductsList()
        }
    }

    private fun initClickListener() {
        productPhotoView.setOnClickListener({ onProductClicked() })
        titleView.setOnClickListener({ onProductClicked() })
    }

    private fun fillSubProductsList() {
        val pickedComponents = product.pickedComponents
        // The list and its title share one condition, so both are hidden when nothing is picked.
        // When components exist, a new adapter is built on each bind.
        subProductsRecycler.setVisible(pickedComponents.isNotEmpty())
        cartIngredientsTitle.setVisible(pickedComponents.isNotEmpty())
        if (pickedComponents.isNotEmpty()) {
            with(subProductsRecycler) {
                layoutManager = LinearLayoutManager(context)
                adapter = CartSubProductAdapter(pickedComponents, menuController,
                        CartComponentRemovedEvent.Builder().setProduct(product))
                // A recycled RecyclerView keeps its decorations between binds. Checking the count
                // adds the divider once instead of once per bind.
                if (itemDecorationCount == 0) {
                    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                }
            }
        }
    }

    private fun setupProductPrice() {
        // Writes the current and old price into their two views through the shared list helper,
        // using the menu's valid currency.
        showListProductPrices(false, product as BaseProductModel,
                menuController.getValidCurrency(), null, priceView, oldPriceView)
    }

    /**
     * Navigation uses only the product id, so the details screen does not depend on this row's
     * state.
     */
    private fun onProductClicked() = menuController.navigationController.goProductDetails(product.id)

    /**
     * Drops the whole product from the cart, whatever its quantity, then lets the listener refresh
     * the list.
     */
    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener.update()
    }

    /**
     * Called from bind after product is set and before the common views are filled.
     */
    protected abstract fun onViewBind()

    companion object {
        private const val INCREMENTED = 1
        private const val DECREMENTED = -1
    }
}
