/*
 * Retrofit calls for app-level setup: the app config and details by app id, the menu config,
 * reporting the device location, and registering or unregistering the device for push through GCM
 * or Baidu. Paths are resolved against the base URL of the Retrofit instance. Every call returns a
 * Deferred that is awaited in a coroutine.
 */
package com.ralvevex.app6941.component.network.api

import com.ralvevex.app6941.model.DeviceLocationModel
import com.ralvevex.app6941.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app6941.model.push.RegisterBaiduDeviceModel
import com.ralvevex.app6941.model.push.RegisterGcmDeviceModel
import com.ralvevex.app6941.model.push.UnregisterDeviceModel
import com.ralvevex.app6941.model.settings.appconfig.AppConfig
import com.ralvevex.app6941.model.settings.menu.MenuConfig
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {
    /**
     * appId fills the {appId} path segment, and Retrofit URL-encodes it. The reply is turned into
     * AppConfig by the converter registered on the Retrofit instance.
     */
    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<AppConfig>

    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>

    @PUT("PushTracker/Location")
    fun sendLocation(@Body model: DeviceLocationModel): Deferred<ResponseBody>

    /**
     * The two registration calls are both PUTs and differ only in path and body model. Like the
     * location and logout calls, they hand back the raw body rather than a parsed model.
     */
    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    @PUT("Client/BaiduDevice")
    fun registerBaiduDevice(@Body model: RegisterBaiduDeviceModel): Deferred<ResponseBody>

    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>
}
