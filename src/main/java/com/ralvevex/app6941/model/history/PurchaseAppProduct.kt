package com.ralvevex.app6941.model.history

import com.ralvevex.app6941.model.settings.Currency

/**
 * A product of a past purchase, with the components (ingredients) bought with it. Prices are in
 * the purchase's currency; priceWithDiscount is what was paid.
 */
data class PurchaseAppProduct(val id: Int = 0,
                              val name: String? = null,
                              val imageName: String? = null,
                              val currency: Currency,
                              val price: Double = 0.0,
                              val priceWithDiscount: Double = 0.0,
                              val amount: Int = 0,
                              val productComponents: List<PurchaseAppProduct> = emptyList())
