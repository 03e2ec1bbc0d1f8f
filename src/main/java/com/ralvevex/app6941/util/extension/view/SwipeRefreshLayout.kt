/*
 * Stops the refresh indicator and clears drawing cache and animation.
 */
package com.ralvevex.app6941.util.extension.view

import android.support.v4.widget.SwipeRefreshLayout

fun SwipeRefreshLayout.destroy() {
    isRefreshing = false
    destroyDrawingCache()
    clearAnimation()
}
