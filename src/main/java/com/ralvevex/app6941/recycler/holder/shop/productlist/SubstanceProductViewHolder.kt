/*
 * Binds one product row in the product list, showing its name, wish state, prices, stock badge,
 * photo and discount badge colour. The current product is stored at bind time so that the click
 * listeners set up once in init can act on whichever item the holder shows now. A tap on the row
 * opens that product's details. A tap on the like button posts a WishButtonClickedEvent through
 * the default EventBus.
 */
package com.ralvevex.app6941.recycler.holder.shop.productlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app6941.model.shop.productdetails.product.productPicture
import com.ralvevex.app6941.recycler.util.getValidCurrency
import com.ralvevex.app6941.recycler.util.showListProductPrices
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.preventMultipleClick
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder constructor(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    companion object {
        private const val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        private const val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }

    /**
     * Assigned in bind and read by both click handlers, so a click that arrives before the first
     * bind would throw UninitializedPropertyAccessException.
     */
    private lateinit var model: ProductModel

    /**
     * Listeners are attached once per holder rather than per bind, which is why they read the
     * model field at click time instead of capturing a product.
     */
    init {
        itemView.apply {
            findViewById<View>(R.id.productRoot).setOnClickListener {
                onProductClicked()
            }
            findViewById<View>(R.id.likeButton).setOnClickListener {
                onWishListClicked(it)
            }
        }
    }

    override fun bind(model: ProductModel) {
        with (itemView) {
            // Stored first, so that clicks on a recycled holder refer to the newly bound product
            // and not the one shown before.
            this@SubstanceProductViewHolder.model = model

            findViewById<TextView>(R.id.productName).text = model.name

            // Both branches set an image, so a recycled holder never keeps the previous item's
            // heart state.
            val likeDrawable = if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE
            findViewById<ImageView>(R.id.likeButton).setImageResource(likeDrawable)

            val currency = getValidCurrency(menuController)
            val isHidePrices = menuController.appConfigStorage().appSettings().isPricesHidden
            // Null fills the "start from" label slot, because this row layout passes no such view,
            // unlike the propose holders.
            showListProductPrices(isHidePrices, model, currency, null, findViewById(R.id.productPrice),
                    findViewById(R.id.oldPrice))
            findViewById<TextView>(R.id.outOfStock).setVisible(model.isOutOfStock())
            menuController.imageDownloader.downloadArtyGeekImage(model.productPicture(), R.drawable.ic_substance_placeholder, findViewById<RoundedImageView>(R.id.productPhoto) as ImageView)
            findViewById<TextView>(R.id.discountBadgeView).setBackgroundColor(menuController.brandColor)
        }
        // The base bind runs after this holder's own bindings.
        super.bind(model)
    }

    private fun onProductClicked() {
        val navigationController = menuController.navigationController
        navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        // The tapped view goes to preventMultipleClick before the event is posted.
        view.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent((model)))
    }
}
