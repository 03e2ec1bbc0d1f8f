/*
 * Transition listener whose five callbacks do nothing, so a subclass overrides only the transition
 * events it needs; Transition requires API 19, hence the target API annotation.
 */
package com.ralvevex.app6941.util.listener

import android.annotation.TargetApi
import android.os.Build
import android.transition.Transition

@TargetApi(Build.VERSION_CODES.KITKAT)
open class SimpleTransitionListener : Transition.TransitionListener {
    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionStart(transition: Transition) {
    }
}
