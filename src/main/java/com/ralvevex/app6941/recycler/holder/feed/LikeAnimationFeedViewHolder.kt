/*
 * A feed row holder that hands the given like animation to its feed view once, at construction,
 * and inherits binding unchanged.
 */
package com.ralvevex.app6941.recycler.holder.feed

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app6941.activity.menu.MenuController

open class LikeAnimationFeedViewHolder(root: View, likeAnimation: Animation, menuController: MenuController) :
        FeedViewHolder(root, menuController) {

    init {
        feedView.setLikeAnimation(likeAnimation)
    }
}
