/*
 * Fragment helpers for view-binding delegates, toasts, and casting the fragment to an interface.
 * The toast helpers need the fragment attached, because they force-unwrap its context and throw
 * while it is null. Reads through view also throw while the fragment has no view.
 */
package com.ralvevex.app6941.util.extension.android

import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.View
import com.ralvevex.app6941.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app6941.util.extension.ViewFinderDelegate
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showToast
import kotlin.properties.ReadOnlyProperty

fun <T: View> Fragment.view(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = ViewFinderDelegate(id)

fun <T: View> Fragment.optionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, T> = OptionalViewFinderDelegate(id)

fun Fragment.showInfoToast(message: String) {
    context!!.showToast(message, ToastType.INFO)
}

fun Fragment.showSuccessToast(@StringRes messageId: Int) {
    context!!.showToast(messageId, ToastType.SUCCESS)
}

fun <T> Fragment.castFragment(castType: Class<T>): T {
    try {
        return castType.cast(this)
    } catch (exception: ClassCastException) {
        // Wraps the ClassCastException in a message naming both the fragment and the interface it
        // lacks.
        throw ClassCastException("Fragment $this must implement ${castType.simpleName}")
    }
}
