/*
 * Activity helpers for view-binding delegates, screen dimensions and casting the activity to an
 * interface. getScreenSize gives the display's usable size, while displayWidth uses the real size
 * including system decorations, so the two widths can differ. screenWidth and getScreenWidth both
 * return getScreenSize().x, the latter under a separate name for Java callers.
 */
@file:JvmName("ActivityKt")

package com.ralvevex.app6941.util.extension.android

import android.app.Activity
import android.graphics.Point
import android.support.annotation.IdRes
import android.view.View
import com.ralvevex.app6941.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T: View> Activity.view(@IdRes id: Int): ReadOnlyProperty<Activity, T> = ViewFinderDelegate(id)

fun Activity.getScreenSize(): Point {
    val display = windowManager.defaultDisplay
    val screenSize = Point()
    display.getSize(screenSize)
    return screenSize
}

fun Activity.displayWidth(): Int {
    val display = windowManager.defaultDisplay
    val metrics = Point()
    display.getRealSize(metrics)
    return metrics.x
}

fun <T> Activity.castActivity(castType: Class<T>): T {
    try {
        return castType.cast(this)
    } catch (exception: ClassCastException) {
        // Rethrown with a message naming the interface the activity fails to implement.
        throw ClassCastException("Activity $this must implement ${castType.simpleName}")
    }
}

inline val Activity.screenWidth: Int
    inline get() = this.getScreenSize().x

@JvmName("screenWidthOf")
fun Activity.getScreenWidth(): Int = getScreenSize().x
