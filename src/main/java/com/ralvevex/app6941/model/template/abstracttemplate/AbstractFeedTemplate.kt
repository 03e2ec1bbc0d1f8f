/*
 * Defines what a feed UI style must supply: the news feed, new-post, edit-post and comments
 * fragments, one row view for each kind of feed post, the social options view, the styling of the
 * attachment remove button, and the video player style. Every member is abstract. Editing and
 * commenting both get the FeedModel of the post concerned, while a new post starts with no model.
 */
package com.ralvevex.app6941.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.fragment.comments.BaseCommentsFragment
import com.ralvevex.app6941.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app6941.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app6941.view.videoplayer.PlayerViewStyle

abstract class AbstractFeedTemplate {
    abstract fun getNewPostAttachmentLayoutRes(): Int
    /**
     * Gets the button container and its icon and returns nothing, so an override styles views the
     * caller already holds.
     */
    abstract fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView)

    abstract fun createFeedFragment(): BaseNewsFeedFragment
    abstract fun createNewPostFragment(): BaseNewPostFragment
    abstract fun createEditPostFragment(model: FeedModel): BaseNewPostFragment
    abstract fun createCommentsFragment(model: FeedModel): BaseCommentsFragment

    /**
     * Each row factory returns a plain View built for the given parent, one per kind of post,
     * including an unavailable-post view and a view for several items.
     */
    abstract fun createFeedImageView(parent: ViewGroup): View
    abstract fun createFeedTextOnlyView(parent: ViewGroup): View
    abstract fun createFeedEventView(parent: ViewGroup): View
    abstract fun createFeedCouponView(parent: ViewGroup): View
    abstract fun createFeedProductView(parent: ViewGroup): View
    abstract fun createFeedBookingView(parent: ViewGroup): View
    abstract fun createFeedUnavailableView(parent: ViewGroup): View
    abstract fun createFeedMultipleView(parent: ViewGroup): View
    abstract fun createFeedVideoView(parent: ViewGroup): View
    abstract fun createFeedYoutubeView(parent: ViewGroup): View
    /**
     * Takes only a Context, not a parent, unlike the row factories above.
     */
    abstract fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView

    /**
     * Has the same signature as AbstractGalleryTemplate.getVideoViewStyle, so a style can give
     * both screens the same player look.
     */
    abstract fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle
}
