/*
 * Shows an indefinite error snackbar with white text and a retry action that calls
 * onClickListener. The message is picked in priority order: the string resource id first, then
 * errorMsg, then a generic server-error string when errorMsg is null or empty. After showing, a
 * one-shot pre-draw listener clears the snackbar's CoordinatorLayout behavior.
 */
package com.ralvevex.app6941.util

import android.graphics.Color
import android.support.annotation.StringRes
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.ralvevex.app6941.R

fun showSnackbar(view: View, @StringRes errorId: Int?, errorMsg: String?, onClickListener: (view: View) -> Unit) {
    val context = view.context
    val message = when {
        errorId != null -> context.getString(errorId)
        // A non-null errorId wins even when errorMsg is also set.
        errorMsg.isNullOrEmpty() -> context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        else -> errorMsg
    }

    val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE)
    snackbar.setAction(R.string.TRY_AGAIN, onClickListener)
    val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
    textView.setTextColor(Color.WHITE)
    snackbar.show()
    snackbar.view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removed at the first pre-draw, so the behavior is cleared only once per snackbar.
            snackbar.view.viewTreeObserver.removeOnPreDrawListener(this)
            if (snackbar.view.layoutParams is CoordinatorLayout.LayoutParams) {
                (snackbar.view.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
            }
            // Returning true lets that first frame draw normally.
            return true
        }
    })
}

/**
 * Same as showSnackbar(view, errorId, errorMsg, onClickListener), called on the view.
 */
@JvmName("showViewSnackbar")
fun View.showSnackbar(@StringRes errorId: Int?, errorMsg: String?, onClickListener: (view: View) -> Unit) =
        showSnackbar(this, errorId, errorMsg, onClickListener)
