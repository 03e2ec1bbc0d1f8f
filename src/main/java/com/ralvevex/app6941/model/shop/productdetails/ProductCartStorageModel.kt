package com.ralvevex.app6941.model.shop.productdetails

import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import java.util.ArrayList

/**
 * The cart as it is saved in Realm between sessions.
 */
data class ProductCartStorageModel(
        var productModels: ArrayList<ProductModel> = ArrayList()
)
