package com.ralvevex.app6941.util

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Snaps a linear list so that, when a fling or scroll settles, an item lines up with the start
 * edge (left, or right in RTL) instead of the centre. At the end of the list the last item is left
 * where it is, so the list never scrolls past its end.
 */
class GravityStartSnapHelper : LinearSnapHelper() {

    private var horizontalHelper: OrientationHelper? = null
    private var verticalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager,
                                              targetView: View): IntArray {
        val distance = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            distance[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            distance[1] = distanceToStart(targetView, getVerticalHelper(layoutManager))
        }
        return distance
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) {
            return super.findSnapView(layoutManager)
        }
        val helper = if (layoutManager.canScrollHorizontally()) getHorizontalHelper(layoutManager)
        else getVerticalHelper(layoutManager)
        return findStartView(layoutManager, helper)
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int =
            helper.getDecoratedStart(targetView) - helper.startAfterPadding

    /**
     * The first visible item, or the next one when less than half of the first is showing. Null
     * once the last item is fully shown, so the end of the list stays put.
     */
    private fun findStartView(layoutManager: LinearLayoutManager, helper: OrientationHelper): View? {
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION) {
            return null
        }
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
            return null
        }
        val firstView = layoutManager.findViewByPosition(firstPosition) ?: return null
        val visibleSize = helper.getDecoratedEnd(firstView)
        val size = helper.getDecoratedMeasurement(firstView)
        return if (visibleSize >= size / 2 && visibleSize > 0) {
            firstView
        } else {
            layoutManager.findViewByPosition(firstPosition + 1)
        }
    }

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
            horizontalHelper?.takeIf { it.layoutManager === layoutManager }
                    ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
            verticalHelper?.takeIf { it.layoutManager === layoutManager }
                    ?: OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }
}
