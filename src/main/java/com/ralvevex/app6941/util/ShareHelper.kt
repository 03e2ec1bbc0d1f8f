/*
 * Shares text, an image or a video from a fragment: the constructor picks a share task provider,
 * and share() later runs the executor that provider builds. The init block chooses the provider
 * from the attachment. A missing attachment or file name gives text sharing, IMAGE and VIDEO get
 * their own providers, and any other type falls back to text. When the provider needs external
 * storage, share() first requests write permission, and the host must forward permission results
 * to onRequestPermissionsResult so that the granted listener can run executeShare. The executor
 * created there is kept so attemptCancelTask can cancel it later.
 */
package com.ralvevex.app6941.util

import android.Manifest
import android.content.Context
import android.support.v4.app.Fragment
import com.ralvevex.app6941.R
import com.ralvevex.app6941.component.network.repository.FileRepository
import com.ralvevex.app6941.executor.ShareExecutor
import com.ralvevex.app6941.executor.ShareImageExecutor
import com.ralvevex.app6941.executor.ShareVideoExecutor
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.model.settings.ShareConfig
import com.ralvevex.app6941.model.settings.appbrand.AppBrand
import com.ralvevex.app6941.model.settings.appbrand.localWatermark
import com.ralvevex.app6941.util.permission.OnPermissionGrantedListener
import com.ralvevex.app6941.util.permission.PermissionHelper
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareHelper(
    private val fragment: Fragment,
    shareText: String,
    attachment: ServerAttachment?,
    requestManager: FileRepository?,
    appBrand: AppBrand
) {
    /**
     * Assigned once in init and never null afterwards, so the `!!` uses in share() and
     * executeShare() rely on construction having finished.
     */
    private var shareTaskProvider: ShareTaskProvider? = null
    /**
     * Resolved at construction, so building a ShareHelper for a fragment whose context is null
     * throws immediately.
     */
    private val context = fragment.context ?: throw NullPointerException()
    /**
     * Created only on the storage-permission path of share(). While it stays null, forwarded
     * permission results are ignored.
     */
    private var permissionHelper: PermissionHelper? = null
    /**
     * Stays null for text shares, because TextShareTaskProvider starts sharing itself and returns
     * no executor.
     */
    private var shareExecutor: ShareExecutor? = null

    companion object {
        /**
         * Substitutes feedId for every occurrence of replaceableKey in feedPattern. For example,
         * pattern "feed/{id}" with key "{id}" and feedId "42" gives "feed/42". If either the key
         * or the pattern is null, the elvis falls back to shareConfig.app.
         */
        fun getFeedShareLink(shareConfig: ShareConfig, feedId: String): String {
            return shareConfig.replaceableKey?.let {
                shareConfig.feedPattern?.replace(it, feedId)
            } ?: shareConfig.app
        }
    }

    init {
        shareTaskProvider = if (attachment == null || attachment.fileName.isNullOrEmpty()) {
            TextShareTaskProvider(context, shareText)
        } else {
            // attachment is known non-null here because the first branch handled null, so the `!!`
            // cannot throw.
            when (attachment!!.type) {
                ServerAttachmentType.IMAGE -> ImageShareTaskProvider(
                    context,
                    appBrand,
                    attachment.fileName!!,
                    shareText
                )
                // A video attachment requires a non-null requestManager, otherwise this `!!`
                // throws during construction.
                ServerAttachmentType.VIDEO -> VideoShareTaskProvider(
                    context,
                    requestManager!!,
                    attachment.fileName!!,
                    shareText
                )
                else -> TextShareTaskProvider(context, shareText)
            }
        }
    }

    fun share() {
        Timber.d("attemptImageShare")
        // True only for the image and video providers, so text sharing never asks for permission.
        if (shareTaskProvider!!.needExternalStorage()) {
            val permissionGrantedListener = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    executeShare()
                }
            }
            val permissionDeniedListener = PermissionHelper.createToastOnDeniedListener(
                context, R.string.PERMISSION_STORAGE_TO_SHARE)
            permissionHelper = PermissionHelper(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                permissionGrantedListener, permissionDeniedListener)
            // The request goes through the fragment, so its result arrives in the fragment's
            // callback and must be passed on to onRequestPermissionsResult below.
            permissionHelper!!.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")
            executeShare()
        }
    }

    /**
     * Does nothing when share() never created a permission helper.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        // Each call replaces the stored executor, so attemptCancelTask only reaches the most
        // recent one.
        shareExecutor = shareTaskProvider!!.provide()
        shareExecutor?.share()
    }

    fun attemptCancelTask() {
        // Does nothing before any share or for text shares. cancel() is only called on an executor
        // that is not already cancelled.
        shareExecutor?.let {
            if (!it.isCancelled) {
                it.cancel()
            }            
        }
    }

    interface ShareTaskProvider {
        fun provide(): ShareExecutor?
        fun needExternalStorage(): Boolean
    }

    private class TextShareTaskProvider(private val context: Context, private val shareText: String) :
        ShareTaskProvider {
        override fun provide(): ShareExecutor? {
            // Starts the text share intent on the io scheduler without keeping the subscription.
            // Nothing is returned to cancel.
            Observable.fromCallable {
                startShareTextIntent(context, shareText)
                null
            }.subscribeOn(Schedulers.io()).subscribe()

            return null
        }

        override fun needExternalStorage() = false
    }

    private class ImageShareTaskProvider(
        private val context: Context,
        private val appBrand: AppBrand,
        private val shareImageName: String,
        private val shareText: String
    ) : ShareTaskProvider {
        override fun provide(): ShareExecutor? {
            // An empty name yields no executor. The init block already routes empty names to text
            // sharing, so this is only a guard.
            return if (shareImageName.isNotEmpty()) {
                ShareImageExecutor(context, shareText, shareImageName, getLogoFile())
            } else {
                null
            }
        }

        private fun getLogoFile(): File? {
            val watermarkPath = localWatermark(appBrand, context)
            // Gives a null logo file when the brand has no watermark, the local path is null or
            // empty, or no file exists at that path.
            return if (appBrand.watermark.isNullOrEmpty() || watermarkPath.isNullOrEmpty()
                || !File(watermarkPath).exists()) {
                Timber.d("getLogoFile, null, use drawable")
                null
            } else {
                Timber.d("getLogoFile, return local file")
                File(watermarkPath)
            }
        }

        override fun needExternalStorage() = true
    }

    private class VideoShareTaskProvider(private val context: Context,
                                         private val requestManager: FileRepository,
                                         private val shareVideoName: String,
                                         private val shareText: String) : ShareTaskProvider {
        override fun provide(): ShareExecutor? {
            return if (shareVideoName.isNotEmpty()) {
                ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
            } else {
                null
            }
        }

        override fun needExternalStorage() = true
    }
}
