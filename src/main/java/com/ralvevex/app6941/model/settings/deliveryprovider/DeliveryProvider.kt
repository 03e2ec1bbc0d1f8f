package com.ralvevex.app6941.model.settings.deliveryprovider

import android.os.Parcelable
import com.ralvevex.app6941.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A delivery option of the shop (AppConfig "shipmentProviders"). shippingPrices hold the price
 * per currency; when isMinimumPriceEnabled, orders from minPricesForFreeShipping (per currency)
 * on ship for free.
 */
@Parcelize
data class DeliveryProvider(
        val id: Int,
        val name: String?,
        val shippingPrices: List<Price> = emptyList(),
        val isMinimumPriceEnabled: Boolean = false,
        val minPricesForFreeShipping: List<Price> = emptyList()
) : Parcelable
