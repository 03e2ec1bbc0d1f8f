package com.ralvevex.app6941.model.shop

/**
 * Body of POST Wish: the product to put on the wish list.
 */
data class ProductIdModel(val id: Int)
