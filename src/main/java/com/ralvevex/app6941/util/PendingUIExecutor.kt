/*
 * Debounces work onto the Android main thread: each runPending cancels the previously scheduled
 * task and schedules the new one after the fixed delay in milliseconds. All instances share one
 * scheduler thread, which only posts the runnable to the main-thread handler when the delay ends,
 * so the work itself runs on the UI thread.
 */
package com.ralvevex.app6941.util

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import timber.log.Timber

class PendingUIExecutor(private val delay: Long) {

    companion object {
        internal val UI_HANDLER = Handler(Looper.getMainLooper())

        // One scheduler thread shared by all instances; tasks only post to UI_HANDLER.
        private val SHARED_EXECUTOR: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    }

    private val executor: ScheduledExecutorService = SHARED_EXECUTOR

    /**
     * Guarded by the synchronized methods, so scheduling and cancelling from several threads do
     * not interleave.
     */
    private var future: ScheduledFuture<*>? = null

    @Synchronized
    fun runPending(runnable: () -> Unit) {
        // Cancelling first means calls arriving within the delay leave only the last runnable to
        // run.
        cancel()
        Timber.d("Scheduling new task.")
        future = executor.schedule(Callable {
            val task: () -> Unit = {
                runnable.invoke()
            }
            UI_HANDLER.post(task)
        }, delay, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    fun cancel() {
        with(future) {
            // Only a future still pending is cancelled; once it has posted to the main thread it
            // is done, and the posted runnable is not withdrawn.
            if (this != null && !this.isDone) {
                Timber.d("Current task is running. Canceling.")
                this.cancel(true)
            }
        }
    }
}
