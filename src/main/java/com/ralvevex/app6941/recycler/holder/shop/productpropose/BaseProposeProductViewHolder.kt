/*
 * Shared base for proposed-product cells: it looks up the picture, name, "start from" label and
 * price views once and opens the product's details on a tap. bind loads the picture, sets the name
 * and hands pricing to showListProductPrices using the menu's currency and the hide-prices
 * setting.
 */
package com.ralvevex.app6941.recycler.holder.shop.productpropose

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.ImageDownloader
import com.ralvevex.app6941.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app6941.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app6941.recycler.util.getValidCurrency
import com.ralvevex.app6941.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val proposedIv: ImageView = root.findViewById(R.id.proposedIv)
    private val propositionNameTv: TextView = root.findViewById(R.id.propositionNameTv)
    private val startFromLabelTv: TextView = root.findViewById(R.id.startFromLabelTv)
    private val propositionPriceTv: TextView = root.findViewById(R.id.propositionPriceTv)
    private val propositionOldPriceTv: TextView = root.findViewById(R.id.propositionOldPriceTv)
    private val imageDownloader: ImageDownloader = menuController.imageDownloader
    /**
     * Set in bind and read by the root click listener, which would throw if the cell were tapped
     * before any bind.
     */
    private lateinit var additionalProduct: AdditionalProduct

    /**
     * The listener reads the field at click time, so it follows whatever product the holder was
     * last bound to.
     */
    init {
        root.setOnClickListener {
            menuController.navigationController.goProductDetails(additionalProduct.productId)
        }
    }

    @CallSuper
    open fun bind(model: AdditionalProduct) {
        with (itemView) {
            additionalProduct = model
            imageDownloader.downloadArtyGeekImage(model.productPicture(), R.drawable.image_placeholder, proposedIv)
            propositionNameTv.text = model.productName
            val currency = getValidCurrency(menuController)
            val isHidePrices = menuController.appConfigStorage().appSettings().isPricesHidden
            // Unlike the list row, this passes a real "start from" label view along with the
            // current and old price views.
            showListProductPrices(isHidePrices, model, currency, startFromLabelTv, propositionPriceTv, propositionOldPriceTv)
        }
    }
}
