/*
 * Supplies the violet variant of the feed: the feed, new post, edit post and comments fragments,
 * one view per kind of feed entry, the social options view, the player style for videos and the
 * attachment layout for new posts. Fragment factories forward their argument to newInstance, and
 * new and edit posts share one fragment class that differs only in whether a FeedModel or null is
 * passed. Every feed entry view is built from the parent's context without being added to the
 * parent, and every one is tagged with the same id, so all kinds answer to R.id.feed_view.
 */
package com.ralvevex.app6941.model.template.violet

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.fragment.comments.VioletCommentsFragment
import com.ralvevex.app6941.fragment.feed.newpost.VioletNewPostFragment
import com.ralvevex.app6941.fragment.feed.newsfeed.VioletNewsFeedFragment
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app6941.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app6941.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app6941.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app6941.view.feed.violet.VioletFeedEventView
import com.ralvevex.app6941.view.feed.violet.VioletFeedImageView
import com.ralvevex.app6941.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app6941.view.feed.violet.VioletFeedProductView
import com.ralvevex.app6941.view.feed.violet.VioletFeedSocialOptionsView
import com.ralvevex.app6941.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app6941.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app6941.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app6941.view.feed.violet.VioletFeedVideoView
import com.ralvevex.app6941.view.videoplayer.PlayerViewStyle

class VioletFeedTemplate : AbstractFeedTemplate() {
    /**
     * Resolved once per template instance and handed out unchanged by
     * getNewPostAttachmentLayoutRes.
     */
    @LayoutRes private val newPostAttachmentLayoutRes = R.layout.item_post_attachment_violet

    /**
     * The brand color from the BaseContract fills both color arguments of PlayerViewStyle. The !!
     * makes a missing scrubber drawable fail here with a NullPointerException instead of passing
     * null into the style.
     */
    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(baseContract.getBrandColor(), baseContract.getBrandColor(),
                ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!)
    }

    override fun createFeedFragment(): VioletNewsFeedFragment {
        return VioletNewsFeedFragment.newInstance()
    }

    /**
     * Passing null asks for a fresh post, whereas createEditPostFragment passes the FeedModel
     * being edited to the same fragment class.
     */
    override fun createNewPostFragment(): VioletNewPostFragment {
        return VioletNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): VioletNewPostFragment {
        return VioletNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(model)
    }

    /**
     * Only parent.context is used, so the caller decides where the view is attached. Giving it
     * R.id.feed_view matches the id set by every other create method in this class, so changing it
     * here alone would set this kind apart from the rest.
     */
    override fun createFeedTextOnlyView(parent: ViewGroup): VioletFeedTextOnlyView {
        return VioletFeedTextOnlyView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedImageView(parent: ViewGroup): VioletFeedImageView {
        return VioletFeedImageView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedVideoView(parent: ViewGroup): VioletFeedVideoView {
        return VioletFeedVideoView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedMultipleView(parent: ViewGroup): VioletFeedMultipleView {
        return VioletFeedMultipleView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedProductView(parent: ViewGroup): VioletFeedProductView {
        return VioletFeedProductView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedUnavailableView(parent: ViewGroup): VioletFeedUnavailableView {
        return VioletFeedUnavailableView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedYoutubeView(parent: ViewGroup): VioletFeedVideoHostingView {
        return VioletFeedVideoHostingView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedBookingView(parent: ViewGroup): VioletFeedBookingView {
        return VioletFeedBookingView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedEventView(parent: ViewGroup): VioletFeedEventView {
        return VioletFeedEventView(parent.context).apply { id = R.id.feed_view }
    }

    override fun createFeedCouponView(parent: ViewGroup): VioletFeedCouponView {
        return VioletFeedCouponView(parent.context).apply { id = R.id.feed_view }
    }

    /**
     * Leaves the remove button and its icon exactly as the layout defines them.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) { /* NOP */ }

    override fun getNewPostAttachmentLayoutRes() = newPostAttachmentLayoutRes

    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return VioletFeedSocialOptionsView(context)
    }
}
