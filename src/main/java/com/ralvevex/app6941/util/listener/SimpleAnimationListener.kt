/*
 * Animation listener with empty callbacks, so subclasses override only the events they need.
 */
package com.ralvevex.app6941.util.listener

import android.view.animation.Animation

open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) { }

    override fun onAnimationEnd(animation: Animation?) { }

    override fun onAnimationStart(animation: Animation?) { }
}
