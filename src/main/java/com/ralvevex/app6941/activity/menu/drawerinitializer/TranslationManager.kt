/*
 * Computes each visible drawer row's horizontal shift from the drawer offset, the row count and
 * the bend direction, all of which AnimationController sets.
 */
package com.ralvevex.app6941.activity.menu.drawerinitializer

import com.ralvevex.app6941.view.animation.BendDirection
import com.ralvevex.app6941.view.animation.cutoffFunction

class TranslationManager(private val itemWidth: Int) {

    var drawerOffset: Float = 0f
    var itemCount: Int = 0
    var bendDirection: BendDirection = BendDirection.RIGHT

    // Items are shifted left while the drawer opens, more strongly towards the bend side
    fun getTranslation(position: Int): Float {
        return when (bendDirection) {
            // Example with itemWidth 1000, itemCount 4 and cutoffFunction returning 0: position 2
            // gives 1000 × 1 × (-0.3 / 4 × 2) = -150, while a LEFT bend at position 0 gives -300.
            BendDirection.RIGHT -> itemWidth * (1 - cutoffFunction(drawerOffset)) * (-0.3f / itemCount * position)
            BendDirection.LEFT -> itemWidth * (1 - cutoffFunction(drawerOffset)) * (-0.3f / itemCount * (itemCount - position))
        }
    }
}
