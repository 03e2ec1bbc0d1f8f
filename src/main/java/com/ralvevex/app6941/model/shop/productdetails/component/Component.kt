package com.ralvevex.app6941.model.shop.productdetails.component

import com.ralvevex.app6941.model.Priceable
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.shop.productdetails.price.Price
import com.ralvevex.app6941.model.tool.ShopPriceExtractor
import java.util.ArrayList

/**
 * A sub-product (ingredient) a product can be ordered with. componentQuantity limits how many can
 * be picked (null: no limit). Prices per currency say whether the component may be free
 * (Price.isFree) and whether it currently counts as free (Price.freeStatus). The picked units are
 * split into free and paid ones.
 */
data class Component(
        val productId: Int = 0,
        val productName: String? = null,
        val files: ArrayList<GeekFile> = ArrayList(),
        val prices: ArrayList<Price> = ArrayList(),
        val componentQuantity: Int? = null,
        var selectedFreeCount: Int = 0,
        var selectedNotFreeCount: Int = 0
) : Priceable {

    override fun price(currencyId: Int): Double = ShopPriceExtractor.extract(prices.orEmpty(), currencyId)
}
