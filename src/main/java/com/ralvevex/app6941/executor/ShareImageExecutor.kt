/*
 * Shares a remote image. Progress is shown on the calling thread. On an IO thread the image is
 * downloaded at most 500x500, watermarked, saved under the project directory and registered with
 * the media store. Back on the main thread the dialog closes, then either a share intent starts or
 * a too-big error toast appears. The subscription is kept so cancel() can stop delivery.
 */
package com.ralvevex.app6941.executor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ralvevex.app6941.Configuration
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.addWaterMark
import com.ralvevex.app6941.util.getResizedBitmap
import com.ralvevex.app6941.util.imageUrl
import com.ralvevex.app6941.util.notifyMediaStorage
import com.ralvevex.app6941.util.saveBitmap
import com.ralvevex.app6941.util.startShareImageIntent
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showToast
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import java.io.File
import java.io.IOException

class ShareImageExecutor(context: Context, text: String, imageName: String, logoFile: File?): BaseShareExecutor(context) {
    private val shareImage: ShareImage = ShareImage(imageName, text, logoFile)

    override fun share() {
        // An empty imageName is filtered out, so no dialog appears and nothing is shared.
        subscription = Observable.just(shareImage)
                .filter({ it.imageName.isNotEmpty() })
                .doOnNext({ showProgress() })
                .observeOn(Schedulers.io())
                .flatMap { _ ->
                    downloadBitmap()?.let { bitmap ->
                        val bitmapWithWaterMark = context.addWaterMark(bitmap, shareImage.logoFile)!!
                        // The saved file is named after the image, under
                        // Configuration.PROJECT_DIR.
                        val imagePath = Configuration.PROJECT_DIR + shareImage.imageName
                        val imageFile = bitmapWithWaterMark.saveBitmap(imagePath)
                        context.notifyMediaStorage(imageFile)
                        // The path is emitted only after the file is saved and the media store is
                        // notified.
                        Observable.just(imagePath)
                    } ?: Observable.just<String?>(null)
                }.observeOn(AndroidSchedulers.mainThread())
                .doOnNext({ imagePath ->
                    tryCloseProgress()
                    // Null means downloadBitmap failed with an IO error or ran out of memory; both
                    // cases are reported as an image that is too big.
                    if (imagePath != null) {
                        context.startShareImageIntent(imagePath, shareImage.text)
                    } else {
                        context.showToast(R.string.IMAGE_TOO_BIG, ToastType.ERROR)
                    }
                }).subscribe()
    }

    private fun showProgress() {
        Timber.d("showProgress")
        progressDialog.apply {
            setMessage(context.resources.getString(R.string.PREPARING_IMAGE))
            show()
        }
    }

    private fun downloadBitmap(): Bitmap? {
        Timber.d("downloadBitmap")
        try {
            // IOException and OutOfMemoryError are caught here, so failures reach the caller only
            // as a null return.
            val imageUri = Uri.parse(imageUrl(shareImage.imageName))
            return context.getResizedBitmap(imageUri, TARGET_WIDTH, TARGET_HEIGHT)
        } catch(e: IOException) {
            e.printStackTrace()
        } catch(e: OutOfMemoryError) {
            Timber.e("ERROR: downloadBitmap, OutOfMemoryError")
        }
        return null
    }

    companion object {
        /**
         * Both limits are passed to getResizedBitmap as the target size.
         */
        private const val TARGET_WIDTH = 500
        private const val TARGET_HEIGHT = 500
    }
}
