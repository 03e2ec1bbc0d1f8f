/*
 * Shows Toasty toasts styled by ToastType, from either a string or a string resource id. The id
 * overload resolves the text and delegates to the string overload. showErrorToast chooses the text
 * and then delegates in the same way. Only the two standard Toast lengths are accepted.
 */
package com.ralvevex.app6941.util.toast

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

import com.ralvevex.app6941.R

import es.dmoral.toasty.Toasty

@JvmOverloads
fun showToast(context: Context, message: String, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) {
    // Any other length, such as a millisecond count like 3000, reaches the else branch and throws.
    when (length) {
        Toast.LENGTH_LONG, Toast.LENGTH_SHORT -> {
            when (toastType) {
                ToastType.ERROR -> {
                    Toasty.error(context, message, length, true).show()
                }
                ToastType.SUCCESS -> {
                    Toasty.success(context, message, length, true).show()
                }
                ToastType.INFO -> {
                    Toasty.info(context, message, length, true).show()
                }
                ToastType.SIMPLE -> {
                    Toasty.normal(context, message, length).show()
                }
            }
        }
        else -> {
            throw IllegalArgumentException("Toast length not support")
        }
    }
}

@JvmOverloads
fun showToast(context: Context, @StringRes messageId: Int, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) {
    val message = context.getString(messageId)
    showToast(context, message, toastType, length)
}

@JvmOverloads
fun showErrorToast(context: Context, errorId: Int? = null, errorMsg: String? = null) {
    // errorId takes priority over errorMsg; when neither is given, the generic server-error string
    // is used.
    if (errorId != null) {
        showToast(context, errorId, ToastType.ERROR)
    } else {
        val message = errorMsg ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        showToast(context, message, ToastType.ERROR)
    }
}
