/*
 * Drives the drawer's opening animation from one value. Each time drawerOffset is set, the visible
 * list rows shift sideways, the special buttons fade, and the wave background and translation
 * manager receive the new offset. The translation manager and the background keep the bend
 * direction together, so setBendDirection updates both.
 */
package com.ralvevex.app6941.activity.menu.drawerinitializer

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ralvevex.app6941.util.extension.android.getActivity
import com.ralvevex.app6941.util.extension.android.getScreenWidth
import com.ralvevex.app6941.view.animation.BendDirection
import com.ralvevex.app6941.view.animation.WaveBackgroundView
import com.ralvevex.app6941.view.animation.cutoffFunction

internal class AnimationController(private val layoutManager: LinearLayoutManager,
                                   private val specialButtons: List<View>,
                                   private val background: WaveBackgroundView) {

    var drawerOffset: Float = 0f
        set(value) {
            field = value
            updateItemShift()
            updateSpecialButtonAlpha()
            updateBackground()
            translationManager.drawerOffset = value
        }
    /**
     * Row width is the screen width of the activity holding the first special button, so the
     * button list must not be empty.
     */
    private val translationManager = TranslationManager(getActivity(specialButtons.first()).getScreenWidth())

    fun setBendDirection(bendDirection: BendDirection) {
        translationManager.bendDirection = bendDirection
        background.bendDirection = bendDirection
    }

    fun getBendDirection(): BendDirection = translationManager.bendDirection

    private fun updateBackground() {
        background.offset = drawerOffset
    }

    private fun updateSpecialButtonAlpha() {
        specialButtons.forEach {
            // A right bend uses cutoff parameter 0.9 and a left bend 0.99; all buttons get the
            // same alpha.
            val b: Float = if (getBendDirection() == BendDirection.RIGHT) 0.9f else 0.99f
            it.alpha = cutoffFunction(drawerOffset, b)
        }
    }

    private fun updateItemShift() {
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // Positions are relative to the first visible row: it gets 0, and the last gets itemCount.
        translationManager.itemCount = lastVisibleItem - firstVisibleItem

        for (i in firstVisibleItem..lastVisibleItem) {
            val child = layoutManager.findViewByPosition(i)
            child!!.translationX = translationManager.getTranslation(i - firstVisibleItem)
        }
    }
}
