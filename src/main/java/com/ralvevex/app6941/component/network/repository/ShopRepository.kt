/*
 * Wraps the shop endpoints of ShopApi so that callers get results through callbacks instead of
 * handling calls themselves. Each method builds exactly one ShopApi request. It hands that
 * request, the caller's Job, both callbacks and the shared TokenErrorHandler to runAsync, or to
 * runWithoutResultAsync when no response body is delivered. The class keeps no state beyond its
 * two constructor dependencies and does not transform responses. The only argument it changes is
 * the parent category id in getShopCategories.
 */
package com.ralvevex.app6941.component.network.repository

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.ShopApi
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.shop.ProductIdModel
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.model.shop.coupon.CouponModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.purchase.PurchaseResponse
import com.ralvevex.app6941.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync

import kotlinx.coroutines.Job

/**
 * Both dependencies come in through the constructor, and every method reuses the same
 * tokenErrorHandler for its request.
 */
class ShopRepository(private val shopApi: ShopApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Uses runWithoutResultAsync, so onSuccess takes no arguments and only signals that the
     * request completed; failures arrive as an Int and a String.
     */
    fun deletePurchase(purchaseId: Int,
                       job: Job,
                       onSuccess: () -> Unit,
                       onFailed: (Int, String) -> Unit) {
        shopApi.deletePurchase(purchaseId).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Has the same callback shape as deletePurchase; the product is identified by a bare id here,
     * while addProductToWishlist sends a ProductIdModel.
     */
    fun deleteProductFromWishlist(productId: Int,
                                  job: Job,
                                  onSuccess: () -> Unit,
                                  onFailed: (Int, String) -> Unit) {
        shopApi.deleteProductFromWishlist(productId).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun addProductToWishlist(model: ProductIdModel,
                             job: Job,
                             onSuccess: () -> Unit,
                             onFailed: (Int, String) -> Unit) {
        shopApi.addProductToWishlist(model).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * A null parentId is sent as an empty string rather than omitted. For example, parentId 12 is
     * sent as "12".
     */
    fun getShopCategories(parentId: Int?,
                          job: Job,
                          onSuccess: (List<ShopCategoryModel>) -> Unit,
                          onFailed: (Int, String) -> Unit) {
        shopApi.getShopCategories(parentId?.toString() ?: "").runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastItemId is forwarded as is, null included, unlike parentId in getShopCategories. The
     * result comes back wrapped in a PaginationResponse of ProductModel.
     */
    fun getShopCategoryProducts(categoryId: Int,
                                lastItemId: Int?,
                                job: Job,
                                onSuccess: (PaginationResponse<ProductModel>) -> Unit,
                                onFailed: (Int, String) -> Unit) {
        shopApi.getShopCategoryProducts(categoryId, lastItemId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getProductInfo(productId: Int,
                       job: Job,
                       onSuccess: (ProductModel) -> Unit,
                       onFailed: (Int, String) -> Unit) {
        shopApi.getProductInfo(productId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Sends the coupon code together with the product ids it should apply to; an empty list is
     * forwarded unchanged.
     */
    fun getCouponDiscount(couponCode: String,
                          productIds: List<Int>,
                          job: Job,
                          onSuccess: (CouponModel) -> Unit,
                          onFailed: (Int, String) -> Unit) {
        shopApi.getCouponDiscount(couponCode, productIds).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The PurchaseResponse body goes to onSuccess as returned by runAsync, without further
     * processing here.
     */
    fun makePurchase(requestModel: PurchaseRequestModel,
                     job: Job,
                     onSuccess: (PurchaseResponse) -> Unit,
                     onFailed: (Int, String) -> Unit) {
        shopApi.makePurchase(requestModel).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }
}
