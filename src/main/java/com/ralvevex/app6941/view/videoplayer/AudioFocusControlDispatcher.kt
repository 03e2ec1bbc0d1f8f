/*
 * Extends ExoPlayer's default control dispatcher so that starting playback requests audio focus
 * and pausing or stopping gives it up. A focus listener pauses the player when focus is lost. The
 * focus flag lives in the companion, so every instance reads and writes the same value.
 */
package com.ralvevex.app6941.view.videoplayer

import android.media.AudioManager

import com.ralvevex.app6941.util.abandonAudioFocus
import com.ralvevex.app6941.util.requestAudioFocus
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView

class AudioFocusControlDispatcher(private val playerView: PlayerView) : DefaultControlDispatcher() {

    // Pauses playback when audio focus is lost
    private val onAudioFocusChangeListener: (Int) -> Unit = {
        when (it) {
            // The flag turns true only here, because a request does not set it, so another play
            // before the GAIN callback requests focus again. Other focus changes, such as
            // transient losses, are ignored.
            AudioManager.AUDIOFOCUS_GAIN -> { hasAudioFocus = true }
            AudioManager.AUDIOFOCUS_LOSS -> {
                dispatchSetPlayWhenReady(playerView.player, false)
                hasAudioFocus = false
            }
        }
    }

    override fun dispatchSetPlayWhenReady(player: Player?, playWhenReady: Boolean): Boolean {
        if (playWhenReady) {
            if (!hasAudioFocus) {
                requestAudioFocus(playerView.context, onAudioFocusChangeListener)
            }
        } else {
            abandonAudioFocus(playerView.context, onAudioFocusChangeListener)
            hasAudioFocus = false
        }
        return super.dispatchSetPlayWhenReady(player, playWhenReady)
    }

    override fun dispatchStop(player: Player?, reset: Boolean): Boolean {
        abandonAudioFocus(playerView.context, onAudioFocusChangeListener)
        return super.dispatchStop(player, reset)
    }

    companion object {
        private var hasAudioFocus = false
    }
}
