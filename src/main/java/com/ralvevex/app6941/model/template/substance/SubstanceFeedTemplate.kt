/*
 * Provides the Substance look of the news feed for AbstractFeedTemplate. It creates the feed,
 * new-post, edit-post and comments fragments. For every kind of post content it builds a matching
 * Substance view, and it also styles the video player and the remove-attachment button. Each
 * content view is built from the parent's context and gets the shared id R.id.feed_view. The only
 * state is a fixed layout id for new-post attachments, so calls may come in any order.
 */
package com.ralvevex.app6941.model.template.substance

import android.content.Context
import android.graphics.Color
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app6941.fragment.feed.newpost.SubstanceNewPostFragment
import com.ralvevex.app6941.fragment.feed.newsfeed.SubstanceNewsFeedFragment
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedSocialOptionsView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app6941.view.videoplayer.PlayerViewStyle

class SubstanceFeedTemplate : AbstractFeedTemplate() {

    @LayoutRes
    private val newPostAttachmentLayoutRes = R.layout.item_post_attachment
    
    /**
     * The progress bar takes the brand colour from baseContract, while the time bar uses a fixed
     * grey resource. For example, a brand colour of 0xFF2196F3 ends up as
     * PlayerViewStyle(0xFF2196F3, grey, scrubber).
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val progressBarColor = baseContract.getBrandColor()
        val timeBarColor = ContextCompat.getColor(context, R.color.text_grey_500)
        // getDrawable returns a nullable value; the !! turns a missing drawable into a
        // NullPointerException here rather than later inside PlayerViewStyle.
        val scrubberDrawable = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(progressBarColor, timeBarColor, scrubberDrawable)
    }

    override fun createFeedFragment(): SubstanceNewsFeedFragment {
        return SubstanceNewsFeedFragment.newInstance()
    }

    /**
     * A null model tells SubstanceNewPostFragment to start a blank post; createEditPostFragment
     * passes the existing model through the same factory instead.
     */
    override fun createNewPostFragment(): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): SubstanceNewPostFragment {
        return SubstanceNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(model)
    }

    /**
     * Every content view below gets the same id, R.id.feed_view. Whatever the post type,
     * findViewById on its container can then reach it with that one id.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): SubstanceFeedTextOnlyView {
        return SubstanceFeedTextOnlyView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedImageView(parent: ViewGroup): SubstanceFeedImageView {
        return SubstanceFeedImageView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedVideoView(parent: ViewGroup): SubstanceFeedVideoView {
        return SubstanceFeedVideoView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedMultipleView(parent: ViewGroup): SubstanceFeedMultipleView {
        return SubstanceFeedMultipleView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedProductView(parent: ViewGroup): SubstanceFeedProductView {
        return SubstanceFeedProductView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedUnavailableView(parent: ViewGroup): SubstanceFeedUnavailableView {
        return SubstanceFeedUnavailableView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * A YouTube post uses the general video-hosting view, not a view made only for that service.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): SubstanceFeedVideoHostingView {
        return SubstanceFeedVideoHostingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedBookingView(parent: ViewGroup): SubstanceFeedBookingView {
        return SubstanceFeedBookingView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    override fun createFeedEventView(parent: ViewGroup): SubstanceFeedEventView {
        return SubstanceFeedEventView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * This method takes a Context, not a parent, and leaves the view's id unset, unlike the
     * content-view builders.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return SubstanceFeedSocialOptionsView(context)
    }

    /**
     * Replaces the button background with the Substance shape, then tints the drawable already set
     * on removeIcon black instead of assigning a new image.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_substance)
        removeIcon.drawable.colorizeDrawable(Color.BLACK)
    }

    override fun createFeedCouponView(parent: ViewGroup): SubstanceFeedCouponView {
        return SubstanceFeedCouponView(parent.context).apply {
            id = R.id.feed_view
        }
    }

    /**
     * Always returns the value held in newPostAttachmentLayoutRes, which is the same id on every
     * call.
     */
    override fun getNewPostAttachmentLayoutRes(): Int {
        return newPostAttachmentLayoutRes
    }
}
