package com.ralvevex.app6941.view.audioplayer

import android.animation.ValueAnimator
import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.RawRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.geekapps.geekmedia.audio.ExoAudioPlayer
import com.google.android.exoplayer2.C
import com.ralvevex.app6941.R
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Player of one voice message: a play/pause button, a wave animation that runs while the audio
 * plays, and the time (the length before playing, the time left while playing). The row gives the
 * player and the audio URL; a press on the button first tells the click listener (so that the
 * list can stop another message) and then plays or pauses.
 */
class AudioView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnPlayPauseClickListener {
        fun onPlayPauseClicked(audioView: AudioView)
    }

    private val playPauseButton: ImageView
    private val waveAnimation: LottieAnimationView
    private val durationView: TextView

    private var player: ExoAudioPlayer? = null
    private var source: String? = null
    private var onPlayPauseClickListener: OnPlayPauseClickListener? = null

    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.audio_view, this)
        playPauseButton = findViewById(R.id.audio_play_pause_button)
        waveAnimation = findViewById(R.id.audio_wave_animation)
        durationView = findViewById(R.id.audio_duration)
        waveAnimation.repeatCount = ValueAnimator.INFINITE
        durationView.text = formatTime(0L)
        playPauseButton.setOnClickListener { onPlayPauseClicked() }
    }

    private val playerListener = object : ExoAudioPlayer.Listener {
        override fun onPlay() = showPlaying(true)

        override fun onPause() = showPlaying(false)

        override fun onProgress(positionMs: Long, durationMs: Long) {
            if (durationMs == C.TIME_UNSET || durationMs <= 0) {
                return
            }
            val shown = if (player?.isPlaying == true) durationMs - positionMs else durationMs
            durationView.text = formatTime(Math.max(shown, 0L))
        }

        override fun onEnd() {
            showPlaying(false)
            waveAnimation.progress = 0f
        }
    }

    /**
     * The player this view plays through; a view gets a new one on each bind.
     */
    fun setPlayer(player: ExoAudioPlayer) {
        if (this.player === player) {
            return
        }
        this.player?.let {
            it.removeListener(playerListener)
            it.stop()
        }
        this.player = player
        player.addListener(playerListener)
        source?.let { player.setSource(it) }
    }

    fun setPlayingFileSource(url: String) {
        source = url
        player?.setSource(url)
        durationView.text = formatTime(0L)
    }

    fun setOnPlayPauseClickListener(listener: OnPlayPauseClickListener) {
        onPlayPauseClickListener = listener
    }

    /**
     * Stops the audio and goes back to the start.
     */
    fun stop() {
        player?.stop()
        showPlaying(false)
        waveAnimation.progress = 0f
    }

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    fun setDurationViewTextColor(@ColorRes colorRes: Int) {
        durationView.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setLottieAnimation(@RawRes animationRes: Int) {
        waveAnimation.setAnimation(animationRes)
        waveAnimation.repeatCount = ValueAnimator.INFINITE
    }

    fun setPlayButtonColor(@ColorInt color: Int) {
        // A filter on the view, so it stays when the play and pause images swap.
        playPauseButton.setColorFilter(color)
    }

    private fun onPlayPauseClicked() {
        onPlayPauseClickListener?.onPlayPauseClicked(this)
        val player = player ?: return
        if (player.isPlaying) {
            player.pause()
        } else {
            source?.let { player.setSource(it) }
            player.play()
        }
    }

    private fun showPlaying(isPlaying: Boolean) {
        playPauseButton.setImageResource(if (isPlaying) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
        if (isPlaying) {
            waveAnimation.resumeAnimationOrPlay()
        } else {
            waveAnimation.pauseAnimation()
        }
    }

    private fun LottieAnimationView.resumeAnimationOrPlay() {
        if (progress > 0f) resumeAnimation() else playAnimation()
    }

    private fun formatTime(timeMs: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMs)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeMs) - TimeUnit.MINUTES.toSeconds(minutes)
        return String.format(Locale.US, TIME_FORMAT, minutes, seconds)
    }

    companion object {
        private const val TIME_FORMAT = "%d:%02d"
    }
}
