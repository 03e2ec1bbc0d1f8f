/*
 * Declares the Retrofit endpoints for browsing shop categories and products, creating purchases,
 * editing the wish list, checking coupons and deleting purchases. Product listings come back as
 * PaginationResponse pages. Write calls that carry no model return the raw ResponseBody. Each call
 * yields a Deferred that the caller awaits.
 */
package com.ralvevex.app6941.component.network.api

import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.shop.ProductIdModel
import com.ralvevex.app6941.model.shop.ShopCategoryModel
import com.ralvevex.app6941.model.shop.coupon.CouponModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.purchase.PurchaseResponse
import com.ralvevex.app6941.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Api for:
 * Shop data, Catalog
 * Wish list
 */
interface ShopApi {

    /**
     * parentId is a String placed into the path, so Retrofit URL-encodes it as text.
     */
    @GET("CategoryProduct/app/{parentId}")
    fun getShopCategories(@Path(value = "parentId") parentId: String): Deferred<List<ShopCategoryModel>>

    /**
     * The Kotlin parameter lastItemId is sent under the query key "id". Either value may be null,
     * and a null one is left out of the URL.
     */
    @GET("v2/Product/App/ByCategory")
    fun getShopCategoryProducts(@Query("categoryId") categoryId: Int?,
                                @Query("id") lastItemId: Int?): Deferred<PaginationResponse<ProductModel>>

    @GET("v2/Product/App/{id}")
    fun getProductInfo(@Path(value = "id") productId: Int): Deferred<ProductModel>

    @POST("v2/Purchase/Create")
    fun makePurchase(@Body model: PurchaseRequestModel): Deferred<PurchaseResponse>

    @POST("Wish")
    fun addProductToWishlist(@Body model: ProductIdModel): Deferred<ResponseBody>

    @DELETE("Wish/{id}")
    fun deleteProductFromWishlist(@Path(value = "id") productId: Int): Deferred<ResponseBody>

    /**
     * The coupon code travels in the query string, while the product ids are posted as the body
     * list.
     */
    @POST("Coupon/shop")
    fun getCouponDiscount(@Query("couponCode") couponCode: String,
                          @Body productIds: List<Int>): Deferred<CouponModel>

    /**
     * Removes a purchase named by a query value, not by a path segment as getMyPurchaseProduct
     * uses.
     */
    @DELETE("Purchase")
    fun deletePurchase(@Query("purchaseId") purchaseId: Int): Deferred<ResponseBody>

}
