/*
 * Fills a PurchaseRequestModel through chained setters. Each setter writes one field and returns
 * the builder via apply, so calls can be chained in any order. build hands back the same model
 * instance the setters wrote to. setProducts converts cart ProductModel entries into
 * PurchaseProduct and PurchaseSubProduct values.
 */
package com.ralvevex.app6941.model.shop.purchase

import android.os.Parcelable
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app6941.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import kotlinx.android.parcel.Parcelize

@Parcelize
class PurchaseRequestBuilder(
    private val request: PurchaseRequestModel = PurchaseRequestModel()
) : Parcelable {
    fun setCreateAsNewClient(createAsNewClient: Boolean) = apply { request.createAsNewClient = createAsNewClient }
    fun setProducts(confirmedProducts: List<ProductModel>) = apply {
        val products = arrayListOf<PurchaseProduct>()
        confirmedProducts.forEach {
            val components = arrayListOf<PurchaseSubProduct>()
            it.components.forEach {
                components.add(PurchaseSubProduct(it.productId, it.selectedNotFreeCount, it.selectedFreeCount))
            }
            // A product with no picked dimension sends a null dimension id. Each component's paid
            // count becomes amount and its free count becomes numberOfFree.
            products.add(PurchaseProduct(it.id, components, it.pickedDimension?.id, it.quantityInCart))
        }
        // Replaces any list set earlier; an empty input list produces an empty products list.
        request.products = products
    }
    fun setPaymentType(paymentType: Int) = apply { request.paymentType = paymentType }
    fun setPaymentProvider(paymentProvider: Int) = apply { request.paymentProvider = paymentProvider }
    fun setDelivery(delivery: PurchaseDelivery) = apply { request.delivery = delivery }
    fun setComment(comment: String) = apply { request.comment = comment }
    fun setCouponCode(couponCode: String) = apply { request.couponCode = couponCode }
    fun build() = request
}
