/*
 * Requests and abandons media audio focus for a Kotlin callback, wrapping it in a system listener
 * kept in a map between the two calls. The callback hears focus changes from the system and also
 * an immediate GAIN or LOSS telling whether the request was granted. Callers must pass the same
 * callback instance to abandonAudioFocus that they passed to requestAudioFocus, because the map is
 * keyed by that callback.
 */
package com.ralvevex.app6941.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

/**
 * The system listener made for each callback while its focus is held: the system matches an
 * abandon to its request by this listener, so both must hand over the same one.
 */
private val focusListeners = HashMap<(Int) -> Unit, AudioManager.OnAudioFocusChangeListener>()

fun requestAudioFocus(context: Context, onAudioFocusChangeListener: (audioFocus: Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Reuses the wrapper when the same callback asks again, so repeated requests share one
    // listener.
    val listener = focusListeners.getOrPut(onAudioFocusChangeListener) {
        AudioManager.OnAudioFocusChangeListener { onAudioFocusChangeListener.invoke(it) }
    }
    val result: Int
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(listener)
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setAudioAttributes(playbackAttributes)
                .build()
        result = audioManager.requestAudioFocus(focusRequest)
    } else {
        result = audioManager.requestAudioFocus(listener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }
    // Reports the outcome at once: a granted request maps to GAIN and any other result to LOSS.
    onAudioFocusChangeListener.invoke(if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        AudioManager.AUDIOFOCUS_GAIN else AudioManager.AUDIOFOCUS_LOSS)
}

fun abandonAudioFocus(context: Context, onAudioFocusChangeListener: (audioFocus: Int) -> Unit) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val listener = focusListeners.remove(onAudioFocusChangeListener)
            ?: AudioManager.OnAudioFocusChangeListener { onAudioFocusChangeListener.invoke(it) }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val playbackAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(listener)
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(true)
                .setAudioAttributes(playbackAttributes)
                .build()
        audioManager.abandonAudioFocusRequest(focusRequest)
    } else {
        audioManager.abandonAudioFocus(listener)
    }
}
