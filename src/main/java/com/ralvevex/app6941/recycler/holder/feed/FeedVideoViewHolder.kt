/*
 * Binds a feed item that plays a video, with a description, a thumbnail and a fullscreen button.
 * bind sets the style, the text, the thumbnail and the media Uri. bindExoPlayer then attaches a
 * player to that Uri. It must follow bind, because the Uri is stored in a lateinit property that
 * bind assigns. When no player is given, the thumbnail and its play button stay visible and a tap
 * asks the caller to supply one.
 */
package com.ralvevex.app6941.recycler.holder.feed

import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.videoUrl
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.model.feed.firstFileName
import com.ralvevex.app6941.util.extension.model.feed.firstThumbnail
import com.ralvevex.app6941.util.extension.model.feed.firstAttachment
import com.ralvevex.app6941.view.ExpandableTextView
import com.ralvevex.app6941.view.feed.adjustMediaContainerHeight
import com.ralvevex.app6941.view.videoplayer.StyleablePlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class FeedVideoViewHolder(root: View,
                          likeAnimation: Animation,
                          private val menuController: MenuController)
    : LikeAnimationFeedViewHolder(root, likeAnimation, menuController) {

    private val commentView: ExpandableTextView = feedView.findViewById(R.id.comment)
    private val videoView: StyleablePlayerView = feedView.findViewById(R.id.videoView)
    private val animatedLikeView: ImageView = feedView.findViewById(R.id.animated_like)
    private val thumbnailView: ImageView = feedView.findViewById(R.id.thumbnailView)
    private val thumbnailPlayButton: View = feedView.findViewById(R.id.thumbnailPlayButton)
    private val openFullscreenButton: View = feedView.findViewById(R.id.openFullscreenButton)
    /**
     * Assigned in bind and read in bindExoPlayer; reading it before any bind throws.
     */
    lateinit private var source: Uri

    init {
        feedView.setMenuController(menuController)
    }

    override fun bind(model: FeedModel) {
        super.bind(model)

        val style = menuController.feedTemplate.getVideoViewStyle(menuController, videoView.context)
        videoView.setStyle(style)

        commentView.text = model.description
        feedView.socialOptionsView?.setAnimatedLikeView(animatedLikeView)

        // Uses a non-null assertion, so a layout without a media container fails here, while
        // socialOptionsView above is skipped when null.
        adjustMediaContainerHeight(feedView.mediaContainer!!, model)

        menuController.imageDownloader.downloadArtyGeekImage(model.firstThumbnail(), thumbnailView)

        commentView.restoreExpand()

        source = Uri.parse(videoUrl(model.firstFileName()))

        // The listener is replaced on every bind, so it always uses this model's attachment
        // fields, which may be null.
        openFullscreenButton.setOnClickListener { menuController.navigationController.goVideoFullScreen(thumbnailView, model.firstAttachment?.thumbnail, model.firstAttachment?.fileName) }
    }

    /**
     * A null player means thumbnail mode; the caller decides which item gets the player.
     */
    fun bindExoPlayer(exoPlayer: SimpleExoPlayer?,
                      dataSourceFactory: DataSource.Factory,
                      playRequstListener: (Unit) -> Unit) {
        videoView.player = exoPlayer

        // The media source is created from the Uri stored by the most recent bind.
        val videoSource = ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(source)

        // Preparing is skipped when the player is null, but the view's player is still cleared
        // above.
        exoPlayer?.prepare(videoSource)

        // Hides the thumbnail and play button as soon as a player is attached, before playback
        // starts.
        thumbnailView.setVisible(exoPlayer == null)
        thumbnailPlayButton.setVisible(exoPlayer == null)

        // The tap does not start playback itself; it only signals the caller, which can then call
        // bindExoPlayer with a player.
        thumbnailPlayButton.setOnClickListener { playRequstListener.invoke(Unit) }
    }
}
