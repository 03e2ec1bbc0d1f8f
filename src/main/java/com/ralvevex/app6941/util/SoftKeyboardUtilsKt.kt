@file:JvmName("SoftKeyboardUtilsKt")

package com.ralvevex.app6941.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard from the view that has the focus (the window's decor view when none has
 * it). A null activity is left alone.
 */
fun hideKeyboard(activity: Activity?) {
    activity ?: return
    val view = activity.currentFocus ?: activity.window?.decorView ?: return
    hideKeyboard(activity, view)
}

/**
 * Same as hideKeyboard(activity), as an extension for Kotlin callers.
 */
@JvmName("hideActivityKeyboard")
fun Activity?.hideKeyboard() {
    hideKeyboard(this)
}

/**
 * Hides the soft keyboard that was opened for the given view.
 */
fun hideKeyboard(activity: Activity?, view: View) {
    val inputMethodManager = (activity ?: view.context)
            .getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Gives the view the focus and opens the soft keyboard for it.
 */
fun showKeyboard(activity: Activity, view: View) {
    view.requestFocus()
    val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * The keyboard starts hidden and, when it opens, the window is panned rather than resized.
 */
fun setInputHiddenAdjPan(activity: Activity) {
    activity.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

/**
 * The window is resized to make room for the keyboard, so content above it stays visible.
 */
fun setInputAdjResize(activity: Activity) {
    activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}
