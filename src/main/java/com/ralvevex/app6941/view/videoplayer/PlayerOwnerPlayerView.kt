/*
 * A player view that owns its ExoPlayer: one is created and attached at construction, released
 * when the view leaves the window, and rebuilt on the next play. play turns a video name into a
 * URL through videoUrl, wraps it in an extractor media source and prepares the player, which then
 * starts because playWhenReady is already true.
 */
package com.ralvevex.app6941.view.videoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet

import com.ralvevex.app6941.util.videoUrl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class PlayerOwnerPlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : StyleablePlayerView(context, attrs, defStyleAttr) {
    private var player = newPlayer()
    // Set when a detach released the player; the next play() makes a new one.
    private var released = false
    /**
     * Supplies a user agent, built from the application's name, to the data sources that fetch the
     * media.
     */
    private val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.applicationInfo.name))

    init {
        setPlayer(player)
    }

    // playWhenReady is set before any prepare, so play() starts as soon as the media is ready.
    private fun newPlayer() = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
            .apply { playWhenReady = true }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player.release()
        released = true
    }

    infix fun play(videoName: String?) {
        if (released) {
            player = newPlayer()
            // The base class setPlayer registers the state listener on the fresh instance and
            // requests play through the focus dispatcher.
            setPlayer(player)
            released = false
        }
        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(videoUrl(videoName!!)))
        player.prepare(mediaSource)
    }
}
