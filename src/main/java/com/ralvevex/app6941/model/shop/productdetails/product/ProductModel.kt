/*
 * Holds a shop product read by Gson, plus the cart quantity and the components the user has
 * picked, and works out its cart price. totalPrice prices either the picked dimension or the
 * product itself, then adds every picked component's total, all in one currency id.
 */
package com.ralvevex.app6941.model.shop.productdetails.product

import com.ralvevex.app6941.model.TotalPriceable
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.shop.productdetails.Description
import com.ralvevex.app6941.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app6941.model.shop.productdetails.component.Component
import com.ralvevex.app6941.model.shop.productdetails.component.totalPrice
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

open class ProductModel(
    @SerializedName("additionalProducts") val additionalProducts: ArrayList<AdditionalProduct> = arrayListOf(),
    @SerializedName("barcode") val barcode: String? = null,
    @SerializedName("components") val components: ArrayList<Component> = arrayListOf(),
    @SerializedName("descriptions") val descriptions: ArrayList<Description>? = null,
    @SerializedName("files") val files: ArrayList<GeekFile> = arrayListOf(),
    @SerializedName("id") val id: Int = 0,
    @SerializedName("isAnyComponent") val isAnyComponent: Boolean = false,
    @SerializedName("isWished") var isWished: Boolean = false,
    @SerializedName("name") val name: String = "",
    @SerializedName("numberOfFreeComponents") val numberOfFreeComponents: Int = 0,
    @SerializedName("productsForSet") val productsForSet: ArrayList<AdditionalProduct> = arrayListOf(),
    @SerializedName("quantity") val quantity: Int = 0,
    @SerializedName("categoryName") val categoryName: String = "",
    var quantityInCart: Int = 0,
    val pickedComponents: ArrayList<Component> = arrayListOf()
) : BaseProductModel(), TotalPriceable {

    /**
     * Widens the inherited clone to public so code outside the class hierarchy can duplicate a
     * product; what gets copied depends on BaseProductModel.
     */
    public override fun clone() = super.clone()

    override fun totalPrice(currencyId: Int): Double {
        // A picked dimension, when present, replaces this product's own pricing: its discounted
        // price times its own quantityInCart, e.g. 5.0 × 3 = 15.0; otherwise this product's
        // quantityInCart multiplies its own discounted price.
        val price = pickedDimension?.let {
            it.discountedPrice(currencyId) * it.quantityInCart
        } ?: quantityInCart * discountedPrice(currencyId)
        // Each picked component adds its own total in the same currency, so two components at 2.0
        // each turn 15.0 into 19.0; an empty list adds 0.
        return price +
            pickedComponents.sumByDouble { component -> component.totalPrice(currencyId) }
    }
}
