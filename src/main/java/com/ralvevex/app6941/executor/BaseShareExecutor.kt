/*
 * Base class for share actions that run behind a cancellable progress dialog. The constructor
 * builds the dialog. A subclass's share() must assign the subscription before isCancelled or
 * cancel() is used, because both read the lateinit field. Cancelling the dialog goes through
 * onCancel to cancel() and unsubscribes.
 */
package com.ralvevex.app6941.executor

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import rx.Subscription
import timber.log.Timber

abstract class BaseShareExecutor : ShareExecutor, DialogInterface.OnCancelListener {
    val context: Context

    protected lateinit var subscription: Subscription
    protected lateinit var progressDialog: ProgressDialog

    constructor(context: Context) {
        this.context = context
        initProgressDialog()
    }

    /**
     * Throws until share() has assigned the subscription.
     */
    override val isCancelled: Boolean
        get() = subscription.isUnsubscribed

    override fun cancel() {
        Timber.d("cancel")
        subscription.unsubscribe()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        Timber.d("onCancel")
        cancel()
    }

    /**
     * Checking isShowing lets both success and error paths call this without dismissing a dialog
     * that is not shown.
     */
    protected fun tryCloseProgress() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun initProgressDialog() {
        val dialog = ProgressDialog(context, 2)
        dialog.setCancelable(true)
        // With setCancelable(true), a back press cancels the dialog and triggers onCancel.
        dialog.setOnCancelListener(this)
        progressDialog = dialog
    }

}
