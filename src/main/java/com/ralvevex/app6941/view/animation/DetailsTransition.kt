package com.ralvevex.app6941.view.animation

import android.annotation.TargetApi
import android.os.Build
import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.TransitionSet

/**
 * Shared-element transition from a list item to its details screen: the shared view (a product
 * picture) moves and resizes into its place on the new screen, with its transform and image
 * scaling following along at the same time.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class DetailsTransition : TransitionSet() {

    init {
        ordering = ORDERING_TOGETHER
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
        addTransition(ChangeImageTransform())
    }
}
