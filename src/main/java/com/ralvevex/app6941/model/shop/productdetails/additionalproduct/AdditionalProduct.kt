package com.ralvevex.app6941.model.shop.productdetails.additionalproduct

import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.BaseProductModel
import java.util.ArrayList

/**
 * A product proposed on a product's page (sold with it, or part of a set). Prices, discount and
 * variants come from BaseProductModel; a tap opens the product productId.
 */
class AdditionalProduct(
        val productId: Int = 0,
        val productName: String? = null,
        val files: ArrayList<GeekFile> = ArrayList()
) : BaseProductModel()
