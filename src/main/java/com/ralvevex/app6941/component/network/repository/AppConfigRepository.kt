/*
 * Provides the app's configuration, device-location, push-registration and app-details requests on
 * top of AppConfigApi. getAppConfig and getMenuConfig hand back the raw Deferred, so the caller
 * awaits it and handles failures itself, with no job or tokenErrorHandler involved. The other
 * methods run their request through runAsync or runWithoutResultAsync with the caller's Job, the
 * callbacks and the shared TokenErrorHandler.
 */
package com.ralvevex.app6941.component.network.repository

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.AppConfigApi
import com.ralvevex.app6941.model.DeviceLocationModel
import com.ralvevex.app6941.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app6941.model.push.RegisterBaiduDeviceModel
import com.ralvevex.app6941.model.push.RegisterGcmDeviceModel
import com.ralvevex.app6941.model.push.UnregisterDeviceModel
import com.ralvevex.app6941.model.settings.appconfig.AppConfig
import com.ralvevex.app6941.model.settings.menu.MenuConfig
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

/**
 * Request using data of application
 */

class AppConfigRepository(private val appConfigApi: AppConfigApi,
                          private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * appId is forwarded unchanged. Awaiting the returned Deferred yields the AppConfig or
     * rethrows the request's failure to the caller.
     */
    fun getAppConfig(appId: Int): Deferred<AppConfig> = appConfigApi.getAppConfig(appId)

    fun getMenuConfig(): Deferred<MenuConfig> = appConfigApi.menuConfig()

    /**
     * Returns the Job that runWithoutResultAsync gives back, so the caller can keep or cancel this
     * particular request. registerGcmDevice does the same.
     */
    fun sendLocation(deviceLocationModel: DeviceLocationModel,
                     job: Job,
                     onSuccess: () -> Unit,
                     onFailed: ((code: Int, message: String?) -> Unit)): Job {
        return runWithoutResultAsync(appConfigApi.sendLocation(deviceLocationModel),
            job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun registerGcmDevice(model: RegisterGcmDeviceModel,
                          job: Job,
                          onSuccess: () -> Unit,
                          onFailed: ((code: Int, message: String?) -> Unit)): Job {
        return runWithoutResultAsync(appConfigApi.registerGcmDevice(model),
            job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike registerGcmDevice, this method discards the Job from runWithoutResultAsync, so the
     * caller holds only the job it passed in.
     */
    fun registerBaiduDevice(model: RegisterBaiduDeviceModel,
                            job: Job,
                            onSuccess: () -> Unit,
                            onFailed: ((code: Int, message: String?) -> Unit)) {
        runWithoutResultAsync(appConfigApi.registerBaiduDevice(model),
            job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun unRegisterDevice(model: UnregisterDeviceModel,
                         job: Job,
                         onSuccess: () -> Unit,
                         onFailed: (code: Int, message: String?) -> Unit) {
        runWithoutResultAsync(appConfigApi.unRegisterDevice(model),
            job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Uses runAsync because the call yields an AppDetailsModel, which onSuccess receives.
     */
    fun getAppDetails(appId: Int,
                      job: Job,
                      onSuccess: (data: AppDetailsModel) -> Unit,
                      onFailed: (code: Int, message: String?) -> Unit) {
        runAsync(appConfigApi.getAppDetails(appId), job, onSuccess, onFailed,
            tokenErrorHandler)
    }
}
