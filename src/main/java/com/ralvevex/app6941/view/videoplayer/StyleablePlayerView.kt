/*
 * A PlayerView that sends play and pause through AudioFocusControlDispatcher, keeps the controller
 * on screen, and shows its own play button while a player is set but not playing. A player event
 * listener, registered in setPlayer and on window attach, keeps that button in sync. setStyle
 * recolors the time bar and the duration text.
 */
package com.ralvevex.app6941.view.videoplayer

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.optionalView
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.NoPaddingDefaultTimeBar
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

open class StyleablePlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr) {

    private val slashTextView: TextView by view(R.id.slash_text_view)
    private val durationTextView: TextView by view(R.id.exo_duration)
    private val timeBar: NoPaddingDefaultTimeBar by view(R.id.exo_progress)
    private val customPlayButton: View by view(R.id.custom_play_button)
    private val controlDispatcher = AudioFocusControlDispatcher(this)
    /**
     * The shutter may be absent from the layout, in which case setThumbnail does nothing.
     */
    private val shutterView: View? by optionalView(R.id.exo_shutter)

    private val playStateListener = object : Player.DefaultEventListener() {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            syncPlayButtonState()
        }
    }

    init {
        controlDispatcher.let {
            setControlDispatcher(it)
            // A non-positive timeout stops the controller from hiding on its own.
            controllerShowTimeoutMs = -1
            customPlayButton.setOnClickListener {
                // Restart from the beginning once playback has ended
                if (player.playbackState == Player.STATE_ENDED) {
                    controlDispatcher.dispatchSeekTo(player, 0, 0L)
                }
                // Going through the dispatcher also requests audio focus.
                controlDispatcher.dispatchSetPlayWhenReady(player, true)
            }
        }
    }

    override fun setPlayer(newPlayer: Player?) {
        // The outgoing player is unsubscribed and paused before the base class swaps players, and
        // pausing also gives up audio focus.
        player?.let {
            it.removeListener(playStateListener)
            controlDispatcher.dispatchSetPlayWhenReady(it, false)
        }
        super.setPlayer(newPlayer)
        // The new player is subscribed and told to play, which requests focus, and the controller
        // is shown.
        player?.let {
            it.addListener(playStateListener)
            controlDispatcher.dispatchSetPlayWhenReady(it, true)
            showController()
        }
        syncPlayButtonState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here pairs with the removal on detach, so a detached view gets no state
        // callbacks.
        player?.addListener(playStateListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.removeListener(playStateListener)
    }

    fun setThumbnail(thumbnail: Drawable) {
        shutterView?.background = thumbnail
    }

    fun setStyle(style: PlayerViewStyle) {
        setPlayedColor(style.playedColor)
        setTimeDurationColor(style.timeDurationColor)
        setScrubberDrawable(style.scrubber)
    }

    private fun setPlayedColor(@ColorInt color: Int) {
        // The scrubber uses the same color as the played part of the bar.
        timeBar.setPlayedColor(color)
        timeBar.setScrubberColor(color)
    }

    private fun setTimeDurationColor(@ColorInt color: Int) {
        slashTextView.setTextColor(color)
        durationTextView.setTextColor(color)
    }

    private fun setScrubberDrawable(drawable: Drawable) {
        timeBar.setScrubberDrawable(drawable)
    }

    private fun syncPlayButtonState() {
        // With no player set, false is passed, so the button is hidden.
        customPlayButton.setVisible(player?.let { !it.isPlaying } ?: false)
    }

    /**
     * Playing means buffering or ready with playWhenReady set. For example, READY with
     * playWhenReady false counts as not playing, so the play button shows.
     */
    private val Player.isPlaying
        get() = playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE && playWhenReady
}
