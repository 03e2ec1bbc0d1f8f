/*
 * Wraps a single PurchaseModel; equality and copy follow that field.
 */
package com.ralvevex.app6941.model.eventbus.shop

import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel

data class PurchaseDeleteEvent(val purchase: PurchaseModel)
