/*
 * Turns each feed's numeric type into a RecyclerView view type, then builds the row view from the
 * supplied template and wraps it in a holder chosen by that view type. The feed type comes from
 * the type extension, given whether the account manager reports an account. Positions index the
 * list that the adapter owns and changes, so they must be current. An unknown feed type throws in
 * getItemViewType, and an unknown view type throws in createView.
 */
package com.ralvevex.app6941.recycler.adapter.feed

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app6941.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app6941.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app6941.recycler.holder.feed.LikeAnimationFeedViewHolder
import com.ralvevex.app6941.util.extension.model.feed.type

internal class FeedItemViewManager(private val feedItems: List<FeedModel>,
                                  private val menuController: MenuController,
                                  private val template: AbstractFeedTemplate,
                                  private val likeAnimation: Animation) {

    /**
     * Only feed type 2 counts; product videos (type 5) do not, matching createViewHolder, where
     * only VIEW_TYPE_VIDEO gets a FeedVideoViewHolder.
     */
    fun isPlayableVideo(position: Int): Boolean {
        val feedItem = feedItems[position]
        val accountManager = menuController.accountManager
        // Feed type 2 is a video feed.
        return feedItem.type(accountManager.isAccountExist()) == 2
    }

    fun getItemViewType(position: Int): Int {
        val feedItem = feedItems[position]
        val accountManager = menuController.accountManager
        // Maps the feed type to its view type.
        return when (feedItem.type(accountManager.isAccountExist())) {
            0 -> VIEW_TYPE_TEXT_ONLY
            1 -> VIEW_TYPE_IMAGE
            2 -> VIEW_TYPE_VIDEO
            3 -> VIEW_TYPE_MULTIPLE
            4 -> VIEW_TYPE_PRODUCT_IMAGE
            5 -> VIEW_TYPE_PRODUCT_VIDEO
            6 -> VIEW_TYPE_UNAVAILABLE
            7 -> VIEW_TYPE_YOUTUBE
            8 -> VIEW_TYPE_BOOKING
            9 -> VIEW_TYPE_EVENT
            10 -> VIEW_TYPE_COUPON
            11 -> VIEW_TYPE_YOUKU
            else -> throw IllegalArgumentException("Unknown item type for $feedItem")
        }
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        val view = createView(viewType, parent)
        return createViewHolder(viewType, view)
    }

    private fun createView(viewType: Int, parent: ViewGroup) = when (viewType) {
        VIEW_TYPE_TEXT_ONLY -> {
            template.createFeedTextOnlyView(parent)
        }
        VIEW_TYPE_IMAGE -> {
            template.createFeedImageView(parent)
        }
        VIEW_TYPE_VIDEO -> {
            template.createFeedVideoView(parent)
        }
        VIEW_TYPE_MULTIPLE -> {
            template.createFeedMultipleView(parent)
        }
        // Product image and product video share one product view, and YouTube and Youku below
        // share one view, though their view types stay distinct.
        VIEW_TYPE_PRODUCT_IMAGE,
        VIEW_TYPE_PRODUCT_VIDEO -> {
            template.createFeedProductView(parent)
        }
        VIEW_TYPE_UNAVAILABLE -> {
            template.createFeedUnavailableView(parent)
        }
        VIEW_TYPE_YOUTUBE,
        VIEW_TYPE_YOUKU-> {
            template.createFeedYoutubeView(parent)
        }
        VIEW_TYPE_BOOKING -> {
            template.createFeedBookingView(parent)
        }
        VIEW_TYPE_EVENT -> {
            template.createFeedEventView(parent)
        }
        VIEW_TYPE_COUPON -> {
            template.createFeedCouponView(parent)
        }
        else -> {
            throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    /**
     * Image and video rows receive the shared like animation, and only the video holder can be
     * handed the adapter's player; unavailable rows pass false to FeedViewHolder, and every other
     * type uses the default holder.
     */
    private fun createViewHolder(viewType: Int, view: View): FeedViewHolder = when(viewType) {
        VIEW_TYPE_IMAGE -> {
            LikeAnimationFeedViewHolder(view, likeAnimation, menuController)
        }
        VIEW_TYPE_VIDEO -> {
            FeedVideoViewHolder(view, likeAnimation, menuController)
        }
        VIEW_TYPE_UNAVAILABLE -> {
            FeedViewHolder(view, menuController, false)
        }
        else -> {
            FeedViewHolder(view, menuController)
        }
    }

    /**
     * Values must stay distinct, since both factories branch on them and RecyclerView reuses views
     * only between rows of equal type.
     */
    companion object {
        private const val VIEW_TYPE_TEXT_ONLY = 1
        private const val VIEW_TYPE_IMAGE = 2
        private const val VIEW_TYPE_VIDEO = 3
        private const val VIEW_TYPE_MULTIPLE = 4
        private const val VIEW_TYPE_PRODUCT_IMAGE = 5
        private const val VIEW_TYPE_PRODUCT_VIDEO = 6
        private const val VIEW_TYPE_UNAVAILABLE = 7
        private const val VIEW_TYPE_YOUTUBE = 9
        private const val VIEW_TYPE_BOOKING = 10
        private const val VIEW_TYPE_EVENT = 8
        private const val VIEW_TYPE_COUPON = 11
        private const val VIEW_TYPE_YOUKU = 12
    }
}
