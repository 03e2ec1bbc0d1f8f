/*
 * Carries one non-null ProductModel; data-class equality compares that product.
 */
package com.ralvevex.app6941.model.eventbus.shop

import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel

data class WishButtonClickedEvent(val product: ProductModel)
