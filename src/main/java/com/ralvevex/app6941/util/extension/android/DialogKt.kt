/*
 * Binds a dialog's child view to a property through ViewFinderDelegate, which calls the dialog's
 * findViewById on each read.
 */
package com.ralvevex.app6941.util.extension.android

import android.app.Dialog
import android.support.annotation.IdRes
import android.view.View
import com.ralvevex.app6941.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T: View> Dialog.view(@IdRes id: Int): ReadOnlyProperty<Dialog, T> = ViewFinderDelegate(id)
