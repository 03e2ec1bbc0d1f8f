/*
 * Binds one product card in a list: name, picture, prices with start-from and old-price labels, an
 * out-of-stock label and a wish icon, then the base discount badge. Tapping the card root opens
 * product details by the model id. Tapping the price view posts a WishButtonClickedEvent for the
 * bound model on the default EventBus. Both listeners read the lateinit model, so bind must run
 * before any tap.
 */
package com.ralvevex.app6941.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.support.annotation.CallSuper
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app6941.model.shop.productdetails.product.productPicture
import com.ralvevex.app6941.recycler.util.getValidCurrency
import com.ralvevex.app6941.recycler.util.showListProductPrices
import com.ralvevex.app6941.util.preventMultipleClick
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView: View, menuController: MenuController) :
        BaseProductListViewHolder(itemView, menuController) {
    private val productName: TextView = itemView.findViewById(R.id.productName)
    private val productPrice: TextView = itemView.findViewById(R.id.productPrice)
    private val startFromLabel: TextView = itemView.findViewById(R.id.startFromLabel)
    private val oldPrice: TextView = itemView.findViewById(R.id.oldPriceTextView)
    private val outOfStock: TextView = itemView.findViewById(R.id.outOfStockImageView)
    private val productPhoto: ImageView = itemView.findViewById(R.id.productPhoto)
    /**
     * The pressed drawable is tinted with the brand color on each bind; the plain wish drawable is
     * never tinted.
     */
    private val wishPressedDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
    private var wishDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)
    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        // The wish icon is drawn at the end of the price view
        itemView.findViewById<View>(R.id.productPrice).setOnClickListener { view ->
            onWishListClicked(view)
        }
    }

    @CallSuper
    override fun bind(model: ProductModel) {
        // This runs before the model is stored and read, so anything it changes on the model is in
        // place for the fields below.
        menuController.productCartManager.synchronizeProductWithCart(model)
        this.model = model
        productName.text = model.name
        val brandColor = menuController.brandColor
        wishPressedDrawable.apply {
            // The !! throws if ContextCompat returned null for the pressed drawable.
            colorizeDrawable(this!!, brandColor)
        }
        // Relative bounds place the wish icon in the end slot, which follows layout direction.
        productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                if (model.isWished) wishPressedDrawable else wishDrawable,
                null)

        val validCurrency = getValidCurrency(menuController)
        val appSettings = menuController.appConfigStorage().appSettings()
        // The hide-prices setting, the currency from getValidCurrency and all three price views
        // are handed over, so which labels show is decided there.
        showListProductPrices(
                appSettings.isPricesHidden,
                model as BaseProductModel,
                validCurrency,
                startFromLabel,
                productPrice,
                oldPrice)

        outOfStock.setVisible(model.isOutOfStock())
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                model.productPicture(), R.drawable.ic_blueberry_placeholder, productPhoto)

        // The base badge logic runs last, after every field above is set.
        super.bind(model)
    }

    private fun onProductClicked() {
        val navigationController = menuController.navigationController
        navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        view.preventMultipleClick()
        val bus = EventBus.getDefault()
        bus.post(WishButtonClickedEvent(model))
    }
}
