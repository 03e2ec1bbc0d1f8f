package com.ralvevex.app6941.model.history

import com.ralvevex.app6941.model.shop.productdetails.price.Price

/**
 * A product on the client's wish list (GET Wish/Paginated): the wish, the product, its name,
 * picture and prices in each currency.
 */
data class WishModel(val wishId: Int = 0,
                     val productId: Int = 0,
                     val name: String? = null,
                     val imageName: String? = null,
                     val prices: List<Price> = emptyList()) {

    /**
     * The image name of the product's picture.
     */
    fun productPicture(): String? = imageName
}
