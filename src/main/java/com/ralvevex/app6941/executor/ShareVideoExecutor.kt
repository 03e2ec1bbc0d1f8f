/*
 * Shares a remote video. share() shows a progress dialog and asks FileRepository to download the
 * named video under a Job. On success the response body is written to a fixed file name and a
 * share intent starts. On failure an error toast shows the returned error id. Both callbacks close
 * the dialog first. The Rx stream only starts the download, and its subscriber just logs.
 */
package com.ralvevex.app6941.executor

import android.content.Context
import android.content.DialogInterface
import com.ralvevex.app6941.R
import com.ralvevex.app6941.component.network.ResponseSubscriber
import com.ralvevex.app6941.component.network.RetrofitException
import com.ralvevex.app6941.component.network.repository.FileRepository
import com.ralvevex.app6941.util.writeResponseBodyToDisk
import com.ralvevex.app6941.util.startShareVideoIntent
import com.ralvevex.app6941.util.toast.showErrorToast
import kotlinx.coroutines.Job
import rx.Observable
import timber.log.Timber

class ShareVideoExecutor(context: Context, videoName: String, shareText: String, private val requestManager: FileRepository) : BaseShareExecutor(context) {
    private val shareVideo: ShareVideo = ShareVideo(videoName, shareText)
    // Cancelled with the progress dialog; a screen's pause unsubscribes but leaves the download on.
    private val job = Job()

    override fun share() {
        Timber.d("share")
        // Both doOnNext steps run synchronously on the calling thread; the real result arrives
        // through the downloadVideo callbacks, not through this subscriber.
        subscription = Observable.just(shareVideo)
                .doOnNext {
                    showProgress()
                }
                .doOnNext { video ->
                    requestManager.downloadVideo(video.videoName, job, {
                        tryCloseProgress()
                        // Every share writes to this same file name.
                        val fileName = SHARED_VIDEO_NAME
                        val videoPath = context.writeResponseBodyToDisk(fileName, it)
                        context.startShareVideoIntent(videoPath, video.shareText)
                    }, { errorId, _ ->
                        tryCloseProgress()
                        context.showErrorToast(errorId)
                    })
                }
                .unsafeSubscribe(object : ResponseSubscriber<ShareVideo>(){
                    override fun onSuccess(response: ShareVideo) {
                        Timber.d(response.toString())
                    }

                    override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                        Timber.d(errorMsg)
                    }
                })
    }

    /**
     * super.onCancel unsubscribes first; then the job passed to downloadVideo is cancelled as
     * well.
     */
    override fun onCancel(dialogInterface: DialogInterface) {
        super.onCancel(dialogInterface)
        job.cancel()
    }

    private fun showProgress() {
        Timber.d("showProgress")
        progressDialog.apply {
            setMessage(context.resources.getString(R.string.PREPARING_VIDEO))
            show()
        }
    }

    companion object {
        private const val SHARED_VIDEO_NAME = "shared_video.mp4"
    }
}
