/*
 * Fills product price views for list rows and product detail screens. Each entry point chooses the
 * price source, either a dimension or the product itself, or hides the price when prices are
 * hidden. It then hands off to updatePrice, which shows one formatted price and hides the
 * old-price view, or to updateDiscountPrice, which shows the struck-through regular price beside
 * the discounted one. Detail screens resolve their currency through getValidCurrency.
 */
package com.ralvevex.app6941.recycler.util

import android.graphics.Paint
import android.widget.TextView

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.Priceable
import com.ralvevex.app6941.model.settings.Currency
import com.ralvevex.app6941.model.shop.Discountable
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app6941.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.util.formatPrice
import com.ralvevex.app6941.util.extension.android.setVisible

fun showListProductPrices(isPriceHidden: Boolean, model: BaseProductModel, currency: Currency,
                          startFromLabel: TextView?, priceView: TextView, oldPriceView: TextView?) {
    // The start-from label is made visible below only when this is false, that is when
    // isDimensionPriceSame returns false.
    val shouldShowStartFrom = model.isDimensionPriceSame(currency.id)

    // Hiding prices only hides priceView. The label and the old-price view are left as they were.
    if (isPriceHidden) {
        priceView.setVisible(false)
    } else if (model.hasAnyDimension) {
        if (startFromLabel != null && !shouldShowStartFrom)
            startFromLabel.setVisible(true)
        // A picked dimension takes priority over the model's dimension list.
        val dimension = model.pickedDimension
                ?: model.dimensions?.first() //use the first dimension as default
        if (dimension != null) {
            if (dimension.isDiscount) {
                updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
            } else {
                updatePrice(oldPriceView, priceView, currency, dimension)
            }
        } else {
            //no picked dimension and model has no dimensions at all - show lowest price
            val lowest = model.lowestPriceDimension(currency.id)
            // Shows the regular price only. The old-price view is not changed on this path.
            priceView.text = currency.formatPrice(lowest!!.price(currency.id))
        }
    } else {
        if (model.isDiscount) {
            // A discounted product without dimensions hides the label when shouldShowStartFrom is
            // true.
            if (shouldShowStartFrom && startFromLabel != null)
                startFromLabel.setVisible(false)
            updateDiscountPrice(oldPriceView, priceView, currency, model, model)
        } else {
            updatePrice(oldPriceView, priceView, currency, model)
        }
    }
}

/**
 * When dimension is null, or the product has no dimensions, the product's own price and discount
 * are used.
 */
fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            dimension: Dimension?, priceView: TextView, oldPriceView: TextView?) {
    val currency = menuController.getValidCurrency()
    if (isPriceHidden) {
        priceView.setVisible(false)
    } else if (model.hasAnyDimension && dimension != null) {
        if (dimension.isDiscount) {
            updateDiscountPrice(oldPriceView, priceView, currency, dimension, dimension)
        } else {
            updatePrice(oldPriceView, priceView, currency, dimension)
        }
    } else {
        if (model.isDiscount) {
            updateDiscountPrice(oldPriceView, priceView, currency, model, model)
        } else {
            updatePrice(oldPriceView, priceView, currency, model)
        }
    }
}

/**
 * Passes no dimension, so unless prices are hidden this always takes the product-level path.
 */
fun initPriceProductDetails(isPriceHidden: Boolean, model: ProductModel, menuController: MenuController,
                            priceView: TextView, oldPriceView: TextView) {
    initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)
}

/**
 * Keeps the user's currency if its id is among the available currencies, otherwise takes the first
 * available one. For example, a selected id of 3 with available ids 1 and 2 returns the currency
 * with id 1.
 */
fun MenuController.getValidCurrency(): Currency {
    val userSelectedCurrency = currency
    val availableCurrencies = appConfigStorage().availableCurrencies()
    return if (availableCurrencies.any { it.id == userSelectedCurrency.id }) {
        userSelectedCurrency
    } else {
        availableCurrencies.first()
    }
}

/**
 * The same currency, for the callers that pass the controller as an argument.
 */
@JvmName("getValidCurrencyOf")
fun getValidCurrency(menuController: MenuController): Currency = menuController.getValidCurrency()

/**
 * Hiding the old-price view clears a discount shown earlier on the same view.
 */
private fun updatePrice(oldPriceView: TextView?, priceView: TextView, currency: Currency,
                        priceable: Priceable) {
    oldPriceView?.setVisible(false)
    priceView.text = currency.formatPrice(priceable.price(currency.id))
}

/**
 * Every caller here passes the same object twice. Its regular price goes to the old-price view and
 * its discounted price to priceView.
 */
private fun updateDiscountPrice(oldPriceView: TextView?, priceView: TextView,
                                currency: Currency, priceable: Priceable, discountable: Discountable) {
    if (oldPriceView != null) {
        oldPriceView.setVisible(true)
        // The strike-through flag is OR-ed in and is not cleared in this file, so the view keeps
        // it after updatePrice hides it.
        oldPriceView.paintFlags = oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        oldPriceView.text = currency.formatPrice(priceable.price(currency.id))
    }
    priceView.text = currency.formatPrice(discountable.discountedPrice(currency.id))
}
