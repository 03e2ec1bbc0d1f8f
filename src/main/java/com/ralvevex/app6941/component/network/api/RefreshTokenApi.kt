/*
 * Declares the single Retrofit call that exchanges a RefreshTokenBody for a new
 * AccessTokenResponseModel.
 */
package com.ralvevex.app6941.component.network.api

import com.ralvevex.app6941.component.network.RefreshTokenBody
import com.ralvevex.app6941.model.network.AccessTokenResponseModel

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Api for refresh token
 */
interface RefreshTokenApi {

    /**
     * The request object is sent as the body, and the result has the same type that login returns.
     */
    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>

}
