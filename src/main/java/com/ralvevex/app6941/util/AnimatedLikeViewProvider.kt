/*
 * Hands out an ImageView chosen by each implementing class.
 */
package com.ralvevex.app6941.util

import android.widget.ImageView

interface AnimatedLikeViewProvider {
    fun getAnimatedLikeView(): ImageView
}
