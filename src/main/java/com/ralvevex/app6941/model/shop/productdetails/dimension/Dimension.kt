package com.ralvevex.app6941.model.shop.productdetails.dimension

import android.os.Parcelable
import com.ralvevex.app6941.model.Priceable
import com.ralvevex.app6941.model.shop.Discountable
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.model.shop.productdetails.price.Price
import com.ralvevex.app6941.model.tool.ShopPriceExtractor
import kotlinx.android.parcel.Parcelize
import java.util.ArrayList

/**
 * One variant of a product: a combination of option values (e.g. red, size M) with its own
 * prices, discount in percent and stock. quantityInCart counts how many of it are in the cart.
 */
@Parcelize
data class Dimension(
        val discount: Float = 0F,
        val id: Int = 0,
        val isDiscount: Boolean = false,
        val options: ArrayList<Option> = ArrayList(),
        val prices: ArrayList<Price> = ArrayList(),
        private val quantity: Int? = null,
        var quantityInCart: Int = 0
) : Parcelable, Priceable, Discountable {

    /**
     * Units in stock; 0 when the server sends none.
     */
    val quantityValue: Int
        get() = quantity ?: 0

    /**
     * True when the variant is sold with a discount above 0 percent.
     */
    val isDiscounted: Boolean
        get() = isDiscount && discount > 0

    fun discount(): Float = discount

    override fun price(currencyId: Int): Double = ShopPriceExtractor.extract(prices.orEmpty(), currencyId)

    /**
     * The price less the discount percent, e.g. 200.0 with 15 percent gives 170.0.
     */
    override fun discountedPrice(currencyId: Int): Double {
        val price = price(currencyId)
        return if (isDiscounted) price - price * discount / 100 else price
    }
}
