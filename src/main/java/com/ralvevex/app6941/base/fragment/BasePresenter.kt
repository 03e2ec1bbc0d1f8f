/*
 * Gives presenters one place to register coroutine work, Rx subscriptions and closeable resources.
 * Subclasses must call super.onDestroy, which cancels the job, closes the resources and
 * unsubscribes.
 */
package com.ralvevex.app6941.base.fragment

import android.support.annotation.CallSuper
import kotlinx.coroutines.Job
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import java.io.Closeable
import java.io.IOException

open class BasePresenter {

    protected var job: Job = Job()
    private val compositeSubscription =  CompositeSubscription()
    private val closableList = mutableListOf<Closeable>()

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    @CallSuper
    open fun onDestroy() {
        stop()
        closeAllRepositories()
        // Unsubscribing the composite also unsubscribes every subscription added to it.
        if (!compositeSubscription.isUnsubscribed) {
            compositeSubscription.unsubscribe()
        }
    }

    private fun closeAllRepositories() {
        try {
            closableList.forEach { it.close() }
            closableList.clear()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun stop() {
        // A fresh Job replaces the cancelled one, so coroutines launched with job afterwards are
        // not cancelled from the start.
        job.cancel()
        job = Job()
    }
}
