@file:JvmName("ContextToastKt")

package com.ralvevex.app6941.util.toast

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

/**
 * The toasts of ShowToastHelper called on the context, for Kotlin callers: context.showToast(...)
 * is showToast(context, ...).
 */
fun Context.showToast(message: String, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) =
        showToast(this, message, toastType, length)

fun Context.showToast(@StringRes messageId: Int, toastType: ToastType, length: Int = Toast.LENGTH_SHORT) =
        showToast(this, messageId, toastType, length)

fun Context.showErrorToast(errorId: Int? = null, errorMsg: String? = null) =
        showErrorToast(this, errorId, errorMsg)
