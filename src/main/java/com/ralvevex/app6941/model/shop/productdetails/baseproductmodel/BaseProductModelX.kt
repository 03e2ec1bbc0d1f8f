package com.ralvevex.app6941.model.shop.productdetails.baseproductmodel

import com.ralvevex.app6941.model.shop.productdetails.dimension.Dimension

/**
 * The variant with the lowest price in the given currency, null when there are none.
 */
fun lowestPriceDimension(model: BaseProductModel, currencyId: Int): Dimension? =
        model.dimensions.orEmpty().minByOrNull { it.price(currencyId) }

@JvmName("lowestPriceDimensionOf")
fun BaseProductModel.lowestPriceDimension(currencyId: Int): Dimension? = lowestPriceDimension(this, currencyId)

/**
 * True when all variants cost the same in the given currency (also with none or one variant).
 */
fun BaseProductModel.isDimensionPriceSame(currencyId: Int): Boolean =
        dimensions.orEmpty().map { it.price(currencyId) }.distinct().size <= 1
