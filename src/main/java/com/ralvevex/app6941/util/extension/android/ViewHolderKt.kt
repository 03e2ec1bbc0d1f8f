/*
 * Property delegates for views inside a RecyclerView holder; ViewFinderDelegate looks them up on
 * the holder's itemView. view returns the concrete delegate type, while optionalView returns only
 * the ReadOnlyProperty interface.
 */
package com.ralvevex.app6941.util.extension.android

import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app6941.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app6941.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T: View> RecyclerView.ViewHolder.view(@IdRes id: Int): ViewFinderDelegate<T> = ViewFinderDelegate(id)

fun <T: View> RecyclerView.ViewHolder.optionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T> = OptionalViewFinderDelegate(id)
