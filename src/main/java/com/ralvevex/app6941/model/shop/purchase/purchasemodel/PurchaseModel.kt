package com.ralvevex.app6941.model.shop.purchase.purchasemodel

import com.ralvevex.app6941.model.history.PurchaseAppProduct
import com.ralvevex.app6941.model.settings.Currency
import org.joda.time.LocalDateTime

/**
 * A past purchase (Purchase/MyPurchases, Purchase/{id}). Prices are in the purchase's currency;
 * status: 0 new, 1 in progress, 2 delivered, 3 returned.
 */
data class PurchaseModel(
        val id: Int,
        val orderedDate: LocalDateTime,
        val status: Int,
        val currency: Currency,
        val price: Double,
        val shipmentPrice: Double = 0.0,
        val discount: Double = 0.0,
        val products: List<PurchaseAppProduct> = emptyList()
)
