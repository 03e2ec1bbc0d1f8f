/*
 * Holds the colors and scrubber drawable that StyleablePlayerView.setStyle applies to its
 * controls.
 */
package com.ralvevex.app6941.view.videoplayer

import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt

class PlayerViewStyle(
        @ColorInt val playedColor: Int,
        @ColorInt val timeDurationColor: Int,
        val scrubber: Drawable
)
