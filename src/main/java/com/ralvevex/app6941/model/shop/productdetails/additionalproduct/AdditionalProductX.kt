package com.ralvevex.app6941.model.shop.productdetails.additionalproduct

/**
 * Name of the proposed product's first image on the server, null when it has none.
 */
fun AdditionalProduct.productPicture(): String? = files.orEmpty().firstOrNull()?.imageName
