/*
 * Supplies the Blueberry look of the news feed: fragments for the feed, new and edited posts, and
 * comments; one inflated layout per feed item kind; the social-options view; the remove-attachment
 * button; and the video player colors. New and edited posts share BlueberryNewPostFragment, and
 * only the model argument tells them apart. The player style combines the brand color from
 * BaseContract with a fixed grey progress color and a scrubber drawable. The only state is the
 * attachment layout id, which is set once and only read afterwards.
 */
package com.ralvevex.app6941.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app6941.fragment.feed.newpost.BlueberryNewPostFragment
import com.ralvevex.app6941.fragment.feed.newsfeed.BlueberryNewsFeedFragment
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.inflate
import com.ralvevex.app6941.view.feed.BaseFeedSocialOptionsView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedSocialOptionsView
import com.ralvevex.app6941.view.videoplayer.PlayerViewStyle

class BlueberryFeedTemplate : AbstractFeedTemplate() {

    /**
     * This shared layout has no Blueberry suffix, unlike the item layouts below;
     * getNewPostAttachmentLayoutRes returns it.
     */
    @LayoutRes private val newPostAttachmentLayoutRes = R.layout.item_post_attachment

    override fun getVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.getBrandColor()
        val progressColor = ContextCompat.getColor(context, R.color.text_grey_500)
        // The !! throws NullPointerException if ContextCompat.getDrawable returns null for this
        // id.
        val scrubberColor = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, progressColor, scrubberColor)
    }

    override fun createFeedFragment(): BlueberryNewsFeedFragment {
        return BlueberryNewsFeedFragment.newInstance()
    }

    override fun createNewPostFragment(): BlueberryNewPostFragment {
        // A null model gives an empty new post, while createEditPostFragment passes the existing
        // FeedModel to the same fragment.
        return BlueberryNewPostFragment.newInstance(null)
    }

    override fun createEditPostFragment(model: FeedModel): BlueberryNewPostFragment {
        return BlueberryNewPostFragment.newInstance(model)
    }

    override fun createCommentsFragment(model: FeedModel): BlueberryCommentsFragment {
        return BlueberryCommentsFragment.newInstance(model)
    }

    override fun createFeedTextOnlyView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_text_only_blueberry)
    }

    override fun createFeedImageView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_image_blueberry)
    }

    override fun createFeedVideoView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_video_blueberry)
    }

    override fun createFeedMultipleView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_multiple_blueberry)
    }

    override fun createFeedProductView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_product_blueberry)
    }

    override fun createFeedUnavailableView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_unavailable_blueberry)
    }

    /**
     * YouTube items use the general video-hosting layout, not a YouTube-specific one.
     */
    override fun createFeedYoutubeView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_video_hosting_blueberry)
    }

    override fun createFeedBookingView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_booking_blueberry)
    }

    override fun createFeedEventView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_event_blueberry)
    }

    /**
     * Swaps in the Blueberry background and then passes Color.WHITE to colorizeDrawable on the
     * icon's current drawable. ImageView.getDrawable returns the instance the view is drawing, so
     * the change shows on that view without setting it again.
     */
    override fun initRemoveAttachmentButton(removeBtn: FrameLayout, removeIcon: ImageView) {
        removeBtn.setBackgroundResource(R.drawable.background_remove_attachment_blueberry)
        val drawable = removeIcon.drawable
        drawable.colorizeDrawable(Color.WHITE)
    }

    override fun createFeedCouponView(parent: ViewGroup): View {
        return parent.inflate(R.layout.item_feed_coupon_blueberry)
    }

    @LayoutRes
    override fun getNewPostAttachmentLayoutRes(): Int {
        return newPostAttachmentLayoutRes
    }

    /**
     * Each call builds a new view bound to the given context.
     */
    override fun createFeedSocialOptions(context: Context): BaseFeedSocialOptionsView {
        return BlueberryFeedSocialOptionsView(context)
    }
}
