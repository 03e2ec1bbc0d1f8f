/*
 * Wraps account operations for the app's client: registration, login, password reset and change,
 * device settings, profile data, and paged histories of feed, purchases, appointments and wishes.
 * Each method turns its arguments into one MyAccountApi call and passes it, with the caller's Job,
 * callbacks and the shared TokenErrorHandler, to runAsync when a value comes back or to
 * runWithoutResultAsync when it does not. Login is the one place that adds values of its own, the
 * fixed role and grant type held in two private fields. Only getLoginTypes gives the Job returned
 * by runAsync back to its caller; every other method drops it and reports solely through onSuccess
 * and onFailed.
 */
package com.ralvevex.app6941.component.network.repository

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.MyAccountApi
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
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync
import kotlinx.coroutines.Job

/**
 * The API and token handler are shared by all methods, and no other state changes after
 * construction, so calls may run concurrently under different Jobs.
 */
class MyAccountRepository(private val myAccountApi: MyAccountApi,
                          private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * Fixed role sent with every login; callers cannot choose a different one.
     */
    private val CLIENT_ROLE = 1
    /**
     * Fixed grant type sent with every login request, so login always uses this single grant.
     */
    private val GRANT_TYPE = "password"

    /**
     * Parameter order here differs from the API call below, which is safe only because the call
     * below uses named arguments.
     */
    fun register(appId: Int,
                 email: String,
                 password: String,
                 uniqueDeviceIdentifier: String,
                 job: Job,
                 onSuccess: (AccessTokenResponseModel) -> Unit,
                 onFailed: (Int, String?) -> Unit) {
        // On success the caller gets an AccessTokenResponseModel directly from registration, the
        // same type login returns.
        runAsync(myAccountApi.register(email = email,
            password = password,
            appId = appId,
            uniqueDeviceIdentifier = uniqueDeviceIdentifier),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * userName is sent as the API's username, together with the fixed GRANT_TYPE and CLIENT_ROLE
     * fields, so only appId, name and password vary between calls.
     */
    fun login(appId: Int,
              userName: String,
              password: String,
              job: Job,
              onSuccess: (AccessTokenResponseModel) -> Unit,
              onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.login(username = userName,
            password = password,
            grantType = GRANT_TYPE,
            role = CLIENT_ROLE,
            appId = appId),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * email and appId are packed positionally into ForgetPasswordRequest, so the order must match
     * that class's constructor.
     */
    fun forgotPassword(appId: Int,
                       email: String,
                       job: Job,
                       onSuccess: () -> Unit,
                       onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(myAccountApi.forgetPassword(ForgetPasswordRequest(email, appId)),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler)
    }

    /**
     * The only method that returns runAsync's Job, letting a caller hold or cancel this request
     * separately; the others discard it.
     */
    fun getLoginTypes(job: Job,
                      onSuccess: (List<LoginTypeModel>) -> Unit,
                      onFailed: (Int, String?) -> Unit): Job {
        return runAsync(myAccountApi.getLoginTypes(),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler
        )
    }

    /**
     * deviceId selects whose settings are read, and the same id must be passed to setSettings to
     * write them back.
     */
    fun getSettings(deviceId: String,
                    job: Job,
                    onSuccess: (AccountSettings) -> Unit,
                    onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.getSettings(deviceId),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler
        )
    }

    /**
     * The AccountSettings body and deviceId go to the API together; success carries no value, so
     * callers must call getSettings again to see the stored state.
     */
    fun setSettings(body: AccountSettings,
                    deviceId: String,
                    job: Job,
                    onSuccess: () -> Unit,
                    onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(myAccountApi.setSettings(body, deviceId),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Takes no arguments; the account read is whichever one the API associates with the current
     * request.
     */
    fun getAccount(job: Job,
                   onSuccess: (Account) -> Unit,
                   onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.account(),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Unlike the other write calls, success hands back an Account, so the caller receives the
     * API's response rather than the object it sent.
     */
    fun saveAccount(account: Account,
                    job: Job,
                    onSuccess: (Account) -> Unit,
                    onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.saveAccount(account),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun changePassword(currentPassword: String,
                       newPassword: String,
                       job: Job,
                       onSuccess: () -> Unit,
                       onFailed: (Int, String?) -> Unit) {
        // Both arguments are Strings placed positionally, so swapping currentPassword and
        // newPassword would still compile; the order must match ChangePasswordRequest.
        val request = ChangePasswordRequest(currentPassword, newPassword)
        runWithoutResultAsync(myAccountApi.changePassword(request),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler
        )
    }

    /**
     * The ClientContactInfo request goes through unchanged, and onSuccess gets no updated data.
     */
    fun changeContactInfo(request: ClientContactInfo,
                          job: Job,
                          onSuccess: () -> Unit,
                          onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(myAccountApi.changeContactInfo(request),
                job,
                onSuccess,
                onFailed,
                tokenErrorHandler
        )
    }

    /**
     * Returns a plain List with no paging arguments, unlike getMyWishListPaginationInfo, which
     * pages with a nullable wishId.
     */
    fun getWishProducts(job: Job,
                        onSuccess: (List<ProductModel>) -> Unit,
                        onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.wishProducts(),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * No arguments; success delivers a single AppProfile.
     */
    fun getAppProfile(job: Job,
                      onSuccess: (AppProfile) -> Unit,
                      onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.appProfile(),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * userId is required, unlike the nullable ids of the paging methods, and picks whose
     * UserProfile is fetched.
     */
    fun getUserProfile(userId: Int,
                       job: Job,
                       onSuccess: (UserProfile) -> Unit,
                       onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.getUserProfile(userId),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Both nullable ids go positionally, feedId first, so swapping the two Int? parameters would
     * compile unnoticed.
     */
    fun getMyFeedPaginationInfo(feedId: Int?,
                                anotherProfileClientId: Int?,
                                job: Job,
                                onSuccess: (PaginationResponse<FeedModel>) -> Unit,
                                onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.getMyFeedPaginationInfo(feedId,
            anotherProfileClientId),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * purchaseId is nullable here for paging; getMyPurchaseProduct below requires one to fetch a
     * single PurchaseModel.
     */
    fun getMyPurchaseProductsPaginationInfo(purchaseId: Int?,
                                            job: Job,
                                            onSuccess: (PaginationResponse<PurchaseModel>) -> Unit,
                                            onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * The same purchase id type as the paged call, but non-null, and success delivers one
     * PurchaseModel instead of a page.
     */
    fun getMyPurchaseProduct(purchaseId: Int,
                             job: Job,
                             onSuccess: (PurchaseModel) -> Unit,
                             onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.getMyPurchaseProduct(purchaseId),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * bookingInfoId may be null and is passed straight to the API as the paging value for
     * appointments.
     */
    fun getMyAppointmentPaginationInfo(bookingInfoId: Int?,
                                       job: Job,
                                       onSuccess: (PaginationResponse<AppointmentModel>) -> Unit,
                                       onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Needs a non-null bookingInfoId and returns one AppointmentModel, pairing with the paged
     * appointment call above.
     */
    fun getMyAppointmentInfo(bookingInfoId: Int,
                             job: Job,
                             onSuccess: (AppointmentModel) -> Unit,
                             onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.getMyAppointmentInfo(bookingInfoId),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * wishId is forwarded as the nullable paging value; success delivers a PaginationResponse of
     * WishModel.
     */
    fun getMyWishListPaginationInfo(wishId: Int?,
                                    job: Job,
                                    onSuccess: (PaginationResponse<WishModel>) -> Unit,
                                    onFailed: (Int, String?) -> Unit) {
        runAsync(myAccountApi.getMyWishListPaginationInfo(wishId),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }
}
