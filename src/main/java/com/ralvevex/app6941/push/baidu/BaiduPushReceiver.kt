package com.ralvevex.app6941.push.baidu

import android.content.Context
import com.ralvevex.app6941.MainApplication
import com.ralvevex.app6941.component.network.repository.AppConfigRepository
import com.ralvevex.app6941.component.notification.NotificationHandler
import com.ralvevex.app6941.model.push.RegisterBaiduDeviceModel
import com.ralvevex.app6941.util.getDeviceId
import com.baidu.android.pushservice.PushMessageReceiver
import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * Callbacks from Baidu push. Dependencies come from the application injector on first use and are
 * kept for the life of this receiver instance.
 */
class BaiduPushReceiver : PushMessageReceiver() {

    private var appConfigRepository: AppConfigRepository? = null
    private var notificationHandler: NotificationHandler? = null

    private fun registerDevice(context: Context, userId: String, channelId: String) {
        if (appConfigRepository == null) {
            // The application context must be MainApplication, otherwise this cast throws.
            appConfigRepository = (context.applicationContext as MainApplication).injector.appConfigRepository()
        }
        // The Baidu userId and channelId are sent together with this app's own device id.
        val deviceId = getDeviceId(context)
        val registerBaiduDeviceModel = RegisterBaiduDeviceModel(userId, channelId, deviceId)
        // A fresh Job and empty success and error callbacks mean the registration result is
        // dropped and a failure goes unnoticed.
        appConfigRepository!!.registerBaiduDevice(registerBaiduDeviceModel, Job(), {}, { _, _ -> })
    }

    private fun postPush(context: Context, customContentString: String) {
        if (notificationHandler == null) {
            // Same lazy lookup as in registerDevice, with the same MainApplication requirement.
            notificationHandler = (context.applicationContext as MainApplication).injector.notificationHandler()
        }
        notificationHandler!!.post(customContentString)
    }

    /**
     * Method call, when SDK API call .bindUser().
     *
     * @param context - following context
     * @param errorCode - 0, binding succeeded; non-zero, binding failed
     * @param appId - appId, assigned by the Baidu cloud push
     * @param userId - userId, assigned by the Baidu cloud push
     * @param channelId - channelId, unique to the device
     * @param requestId - request identifier
     */
    override fun onBind(context: Context, errorCode: Int, appId: String, userId: String, channelId: String, requestId: String) {
        Timber.d("onBind" + " errorCode=" + errorCode + ", appId " + appId +
                ", userId=" + userId + ", channelId=" + channelId + ", requestId=" + requestId)
        // Registration runs only when errorCode is zero, that is, after a successful bind.
        if (errorCode == 0) {
            registerDevice(context, userId, channelId)
        }
    }

    /**
     * method triggers when the app receives message from Baidu cloud push
     *
     * @param context - context
     * @param message - message from the Baidu cloud push
     * @param customContentString custom content (key-value)
     */
    override fun onMessage(context: Context, message: String, customContentString: String) {
        Timber.d("onMessage message=$message customContentString=$customContentString")
        // The message text is what gets posted; customContentString is only logged.
        postPush(context, message)
    }

    /**
     * method is triggered when the Baidu cloud push notification message arrives
     *
     * @param context - context
     * @param title - title, specified when pushing
     * @param description - description, specified when pushing
     * @param customContent -  custom content (key-value)
     */
    override fun onNotificationArrived(context: Context, title: String, description: String, customContent: String) {
        // The notification is only logged and never reaches NotificationHandler.
        Timber.d("onNotificationArrived" + " title=" + title + " description=" + description + " customContent=" + customContent)
    }

    /**
     * method is triggered when user clicks the Baidu cloud push notification message
     *
     * @param context - context
     * @param title - title, specified when pushing
     * @param description - description, specified when pushing
     * @param customContent - custom content (key-value)
     */
    override fun onNotificationClicked(context: Context, title: String, description: String, customContent: String) {
        // A click is only logged, with no navigation or other handling.
        Timber.d("onNotificationClicked" + " title=" + title + " description=" + description + " customContent=" + customContent)
    }

    /**
     * Method call when SDK API call .setTags().
     *
     * @param context - context
     * @param errorCode - 0: the operation succeeded; non-zero, operation failed
     * @param successTags (list) - bound tags (tags not bound not included in the list)
     * @param failTags (list) - tags that failed to bind
     * @param requestId - request identifier
     */
    override fun onSetTags(context: Context, errorCode: Int, successTags: List<String>, failTags: List<String>, requestId: String) {
        // Tag results are only logged, whatever errorCode reports.
        Timber.d("onSetTags" + " errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId)
    }

    /**
     * Method call when SDK API call .delTags().
     *
     * @param context - context
     * @param errorCode - 0: the operation succeeded; non-zero, operation failed
     * @param successTags (list) - Tags deleted successfully (remove not deleted tags)
     * @param failTags (list) - Tags that failed to delete
     * @param requestId - request identifier
     */
    override fun onDelTags(context: Context, errorCode: Int, successTags: List<String>, failTags: List<String>, requestId: String) {
        Timber.d("onDelTags" + " errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId)
    }

    /**
     * Method call when SDK API call .listTags()
     *
     * @param context - context
     * @param errorCode - 0: the operation succeeded; non-zero, operation failed
     * @param tags (list) - the list of bound tags for current application
     * @param requestId - request identifier
     */
    override fun onListTags(context: Context, errorCode: Int, tags: List<String>, requestId: String) {
        Timber.d("onListTags" + " errorCode=" + errorCode + " tags=" + tags)
    }

    /**
     * method call when SDK API call .unBindUser()
     *
     * @param context - context
     * @param errorCode - 0: the operation succeeded; non-zero, operation failed
     * @param requestId - request identifier
     */
    override fun onUnbind(context: Context, errorCode: Int, requestId: String) {
        Timber.d("onUnbind errorCode=$errorCode requestId = $requestId")
    }
}
