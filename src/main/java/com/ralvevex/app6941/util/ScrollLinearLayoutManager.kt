/*
 * A LinearLayoutManager whose horizontal scrolling can be turned off at runtime through
 * isScrollEnabled, while vertical scrolling stays unchanged.
 */
package com.ralvevex.app6941.util

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class ScrollLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    var isScrollEnabled: Boolean = true

    override fun canScrollHorizontally() = isScrollEnabled && super.canScrollHorizontally()

}
