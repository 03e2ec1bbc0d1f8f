/*
 * Inflates a layout using this group as the parent for layout params. inflate returns the new view
 * without attaching it, while inflateAndAttach adds the view and returns the group itself.
 */
package com.ralvevex.app6941.util.extension.android

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun ViewGroup.inflateAndAttach(@LayoutRes layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, this, true)
