/*
 * Base row for the wish list. bind hands the model to initContent, which stores it, loads the
 * product picture, sets the title and writes the lowest price in the user's currency. Subclasses
 * extend initContent and read the stored wishModel from their own click handlers, as the container
 * click does here to open product details.
 */
package com.ralvevex.app6941.recycler.holder.history.wish

import android.support.annotation.CallSuper
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.history.WishModel
import com.ralvevex.app6941.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder(root: View, private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * Set on each bind, and read by the click handlers only when tapped. A tap before the first
     * bind would hit an uninitialized lateinit property.
     */
    protected lateinit var wishModel: WishModel

    private val imageView: ImageView = root.findViewById(R.id.product_image)
    private val titleView: TextView = root.findViewById(R.id.product_title)
    private val priceView: TextView = root.findViewById(R.id.product_price)
    private val productContainer: ConstraintLayout = root.findViewById(R.id.product_container)

    init {
        productContainer.setOnClickListener {
            menuController.navigationController.goProductDetails(wishModel.productId)
        }
    }

    fun bind(model: WishModel) {
        initContent(model)
    }

    @CallSuper
    protected open fun initContent(model: WishModel) {
        wishModel = model

        menuController.imageDownloader.downloadArtyGeekImage(model.productPicture(), R.drawable.product_default, imageView)
        titleView.text = model.name
        initPriceView(model)
    }

    private fun initPriceView(model: WishModel) {
        val currency = menuController.currency
        // The price is written only when prices are shown, a currency is known and the wish has at
        // least one price; otherwise it is cleared.
        // The wish carries the product's prices in each currency; only those in the user's currency count.
        val prices = model.prices.filter { it.currencyId == currency?.id }
        if (!menuController.appConfigStorage().appSettings().isPricesHidden && currency != null && !prices.isEmpty()) {
            // Keeps the cheapest entry: for values 5, 3 and 7 the fold holds 5, then 3, and ends
            // on 3.
            val minPrice = prices.fold(prices.first()) { minPrice, price ->
                val minValue = minPrice.value
                val priceValue = price.value
                if (minValue > priceValue) price else minPrice
            }
            // Value and currency code are joined with no space between them.
            priceView.text = "${minPrice.value}${currency.code}"
        } else {
            priceView.text = ""
        }
    }
}
