/*
 * Declares the Retrofit endpoints for signing in, registering, resetting and changing passwords,
 * reading and saving the client profile and per-device settings, and paging through the user's
 * bookings, feed, wishes and purchases. Every method returns a Deferred, and the caller awaits it
 * to get the parsed model or the raw ResponseBody. List endpoints take a nullable id as a query
 * parameter, and Retrofit leaves a null query value out of the URL.
 */
package com.ralvevex.app6941.component.network.api

import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.account.AccountSettings
import com.ralvevex.app6941.model.account.AppProfile
import com.ralvevex.app6941.model.account.ClientContactInfo
import com.ralvevex.app6941.model.account.acountmodel.Account
import com.ralvevex.app6941.model.account.userprofilemodel.UserProfile
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.history.WishModel
import com.ralvevex.app6941.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app6941.model.network.AccessTokenResponseModel
import com.ralvevex.app6941.model.network.ChangePasswordRequest
import com.ralvevex.app6941.model.network.ForgetPasswordRequest
import com.ralvevex.app6941.model.network.LoginTypeModel
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel
import com.ralvevex.app6941.model.shop.purchase.purchasemodel.PurchaseModel

import kotlinx.coroutines.Deferred

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Api for:
 * Login, Register, LoadSettings, SaveSettings
 * Appointment, History
 *
 * Profile
 */
interface MyAccountApi {

    /**
     * Sends the credentials as a form-encoded body, with grant_type, role and appId posted
     * alongside them. The reply is parsed into AccessTokenResponseModel, the same type that
     * register and the refresh call return.
     */
    @FormUrlEncoded
    @POST("Token")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String,
        @Field("role") role: Int,
        @Field("appId") appId: Int
    ): Deferred<AccessTokenResponseModel>

    /**
     * Form field keys are sent exactly as written, so "Password" and "AppId" go capitalised here,
     * unlike in login. The device identifier is placed into the URL path.
     */
    @FormUrlEncoded
    @POST("account/register/{uniqueDeviceIdentifier}")
    fun register(
        @Field("email") email: String,
        @Field("Password") password: String,
        @Field("AppId") appId: Int,
        @Path(value = "uniqueDeviceIdentifier") uniqueDeviceIdentifier: String
    ): Deferred<AccessTokenResponseModel>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>

    /**
     * Reads the same Client/AppProfile resource as appProfile but parses it as Account, which is
     * the type saveAccount sends back with PUT.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @PUT("Client/AppProfile")
    fun saveAccount(@Body account: Account): Deferred<Account>

    /**
     * Settings are keyed by the device identifier in the path. setSettings writes to the same path
     * and returns only the raw body.
     */
    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(@Path(value = "uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccountSettings>

    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(@Body body: AccountSettings, @Path(value = "uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<ResponseBody>

    @PUT("Client/ChangePassword")
    fun changePassword(@Body request: ChangePasswordRequest): Deferred<ResponseBody>

    @POST("account/App/ForgotPassword")
    fun forgetPassword(@Body request: ForgetPasswordRequest): Deferred<ResponseBody>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>

    /**
     * Passing null drops bookingInfoId from the URL. The feed, wish and purchase pages below use
     * the same nullable query pattern.
     */
    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(@Query("bookingInfoId") bookingInfoId: Int?): Deferred<PaginationResponse<AppointmentModel>>

    /**
     * Either id may be null on its own, and each null one is left out of the query string.
     */
    @GET("v2/Feed/Profile")
    fun getMyFeedPaginationInfo(@Query("feedId") feedId: Int?,
                                @Query("anotherProfileClientId") anotherProfileClientId: Int?): Deferred<PaginationResponse<FeedModel>>

    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path(value = "bookingInfoId") bookingInfoId: Int): Deferred<AppointmentModel>

    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(@Query("wishId") wishId: Int?): Deferred<PaginationResponse<WishModel>>

    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(@Query("purchaseId") purchaseId: Int?): Deferred<PaginationResponse<PurchaseModel>>

    /**
     * Fetches one purchase by an id in the path, whereas the list call above passes its id as a
     * query value.
     */
    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(@Path(value = "purchaseId") purchaseId: Int): Deferred<PurchaseModel>

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>

    @PUT("Client/ContactInfo")
    fun changeContactInfo(@Body request: ClientContactInfo): Deferred<ResponseBody>

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>

}
