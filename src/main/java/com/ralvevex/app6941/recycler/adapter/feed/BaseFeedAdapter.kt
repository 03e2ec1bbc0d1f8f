/*
 * Backs a RecyclerView of feed posts held in one list, handing view types and view creation to
 * FeedItemViewManager, which reads that same list, while this class keeps the data and sends
 * change notifications. One shared ExoPlayer serves all video rows: on bind,
 * currentlyPlayingVideoItem names the one position that receives it, and every other video row is
 * bound with null. Scrolling code reports the visible window through notifyItemWindowChanged, and
 * a video holder's callback can claim the player; both rebind the old and new rows so the player
 * moves. The owning screen pauses with pauseVideo and calls releasePlayer when done.
 */
package com.ralvevex.app6941.recycler.adapter.feed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.db.model.feed.RCommentCounterModel
import com.ralvevex.app6941.db.model.feed.REditOwnerModel
import com.ralvevex.app6941.model.feed.EditFeedModel
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app6941.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app6941.recycler.holder.feed.FeedViewHolder
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

abstract class BaseFeedAdapter(context: Context, protected val menuController: MenuController)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val feedItems = arrayListOf<FeedModel>()

    /**
     * Holds the same list object as feedItems, so its position lookups see every add and removal
     * made here.
     */
    private val itemViewManager: FeedItemViewManager
    /**
     * Position bound with the player; the starting -1 equals RecyclerView.NO_POSITION, meaning no
     * row has it.
     */
    private var currentlyPlayingVideoItem: Int
    private val exoPlayer: SimpleExoPlayer
    private val dataSourceFactory: DefaultDataSourceFactory

    init {
        // Runs during base construction, before any subclass property is initialized, so
        // implementations may use only state passed through this constructor, such as
        // menuController.
        val feedTemplate = getFeedTemplate()
        val likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
        itemViewManager = FeedItemViewManager(feedItems, menuController, feedTemplate, likeAnimation)
        this.currentlyPlayingVideoItem = -1
        this.exoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        // The player starts as soon as its media is ready; pauseVideo clears this flag.
        exoPlayer.playWhenReady = true

        val userAgent = Util.getUserAgent(context, context.applicationInfo.name)
        this.dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
    }

    abstract fun getFeedTemplate() : AbstractFeedTemplate

    fun isFeedListEmpty() : Boolean {
        return feedItems.isEmpty()
    }

    fun notifyItemWindowChanged(selectedPositions: Pair<Int, Int>) {
        val (firstWindow, lastWindow) = selectedPositions
        // Rescans only when the playing position lies outside the window. Example: window (3, 7)
        // with item 1 playing scans 3 to 7; if 5 is the first video, 5 becomes current and both 5
        // and 1 are rebound. If nothing qualifies, the loop ends on NO_POSITION and no row gets
        // the player.
        if (firstWindow > currentlyPlayingVideoItem || lastWindow < currentlyPlayingVideoItem) {
            val previousVideoToPlay = currentlyPlayingVideoItem
            for (position in firstWindow..lastWindow) {
                // Start playing the first playable video item in the window.
                if (position != RecyclerView.NO_POSITION && itemViewManager.isPlayableVideo(position)) {
                    currentlyPlayingVideoItem = position
                    notifyItemChanged(currentlyPlayingVideoItem)
                    break
                } else { // Otherwise, reset the playing video.
                    currentlyPlayingVideoItem = RecyclerView.NO_POSITION
                }
            }
            // Notify previously playing video item to stop the video.
            if (previousVideoToPlay != RecyclerView.NO_POSITION) {
                notifyItemChanged(previousVideoToPlay)
            }
        }
    }

    fun pauseVideo() {
        exoPlayer.playWhenReady = false
    }

    /**
     * For the screen that made this adapter, when it is done with it: the player can't be used
     * afterwards.
     */
    fun releasePlayer() {
        exoPlayer.release()
    }

    override fun getItemCount() = feedItems.size

    override fun getItemViewType(position: Int): Int {
        return itemViewManager.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return itemViewManager.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val feedItem = feedItems[position]
        holder as FeedViewHolder
        holder.bind(feedItem)
        if (holder is FeedVideoViewHolder) {
            // The callback makes this holder's current position the playing one and rebinds both
            // the new and the previous row, so the player passes between them.
            holder.bindExoPlayer(if (position == currentlyPlayingVideoItem) exoPlayer else null,
                    dataSourceFactory) {
                val previousVideoToPlay = currentlyPlayingVideoItem
                currentlyPlayingVideoItem = holder.adapterPosition
                notifyItemChanged(currentlyPlayingVideoItem)
                if (previousVideoToPlay != RecyclerView.NO_POSITION) {
                    notifyItemChanged(previousVideoToPlay)
                }
            }
        }
    }

    /**
     * indexOf matches by equals, so only the first equal item goes and an absent feed is ignored;
     * only the removed row is notified, unlike onFeedDeleted.
     */
    fun deleteFeed(feed: FeedModel) {
        val index = feedItems.indexOf(feed)
        if (index != -1) {
            feedItems.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun updateFeeds(modelList: List<FeedModel>, isPagination: Boolean) {
        // A fresh load replaces everything; a page is appended and only the new range is
        // announced. Example: 20 items plus 10 gives size 30, so the range starts at 30 - 10 = 20
        // with count 10.
        if(!isPagination){
            feedItems.clear()
            feedItems.addAll(modelList)
            notifyDataSetChanged()
        }else{
            feedItems.addAll(modelList)
            notifyItemRangeInserted(feedItems.size - modelList.size, modelList.size)
        }
    }

    /**
     * A null model is ignored. Feeds are matched by owner id, and userName and imageName are set
     * only when a name or photo is present.
     */
    fun updateItemOwner(rEditOwnerModel: REditOwnerModel?) {
        if (rEditOwnerModel == null) {
            return
        }
        // Owner objects are changed in place, so the full refresh below is what redraws the
        // affected rows.
        feedItems.filter { it?.feedOwner?.id == rEditOwnerModel.id }.forEach {
            it.feedOwner?.let {
                rEditOwnerModel.name?.let { name -> it.userName = name }
                rEditOwnerModel.photo?.let { photo -> it.imageName = photo }
            }
        }
        notifyDataSetChanged()
    }

    fun addNewFeed(newFeed: FeedModel) {
        // The new feed goes just before the first item that isn't fixed, so leading fixed items
        // stay ahead of it; with no such item, an empty list included, nothing is added.
        val index = feedItems.indexOfFirst { !it.isFixed }
        if (index == -1) {
            return
        }
        feedItems.add(index, newFeed)
        notifyItemInserted(index)
    }

    fun editFeed(editFeedModel: EditFeedModel) {
        // The model is changed in place; its index is looked up afterwards for the type-0
        // replacement and the notification.
        val model = feedItems.firstOrNull { it.id == editFeedModel.id } ?: return
        model.description = editFeedModel.text
        model.attachments = editFeedModel.attachments
        val index = feedItems.indexOf(model)
        // With its last file removed the post is text only (type 0), as the server now keeps it.
        if (model.attachments.isNullOrEmpty()) feedItems[index] = model.copy(type = 0)
        notifyItemChanged(index)
    }

    fun onFeedDeleted(feed: FeedModel) {
        val index = feedItems.indexOf(feed)
        if (index != -1) {
            feedItems.removeAt(index)
            notifyDataSetChanged()
        }
    }

    /**
     * Every feed with that id gets the new count; a null model returns before any refresh.
     */
    fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel?) {
        if (rCommentCounterModel == null) return
        feedItems.filter { it.id == rCommentCounterModel.feedId }.forEach { it.commentsCount = rCommentCounterModel.commentCount }
        notifyDataSetChanged()
    }
}
