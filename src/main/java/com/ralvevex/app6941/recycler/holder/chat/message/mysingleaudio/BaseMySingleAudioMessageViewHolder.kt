/*
 * Binds an audio message sent by the current user into a chat list row, and serves as the shared
 * base for the themed subclasses. `bind` attaches an `ExoAudioPlayer` taken from the activity and
 * stops the audio view. It then styles the bubble, sets the play/pause listener and playing
 * source, fills in the status, and ends by calling `initListeners`. Subclasses must call
 * `super.bind` first (it is `@CallSuper`) and then apply their own styling on top. Subclasses
 * override `initListeners` to add listeners next to the retry one.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mysingleaudio

import android.content.Context
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app6941.util.audioUrl
import com.ralvevex.app6941.util.setupMessageBackground
import com.ralvevex.app6941.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseMySingleAudioMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    /**
     * Bubble container that `setupMessageBackground` styles; it is protected so subclasses can
     * restyle it after the base `bind`.
     */
    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    /**
     * Stays private because only the base uses it: it goes to `ChatMessageStatusHelper` together
     * with `messageDate` and gets its retry click in `initListeners`.
     */
    private val retryButton: ImageView = root.findViewById(R.id.retry_button)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        val player = ExoAudioPlayer.from(menuController.activity as Context)
        // `stop()` runs right after the player is attached on every `bind`, so a recycled holder
        // does not carry on playback state from the message it showed before.
        with (audioView) {
            setPlayer(player)
            stop()
        }
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)
        val fileName: ServerAttachment? = model.getFirstAttachment()
        with (audioView) {
            // Setting the listener on every `bind` replaces the one left by the holder's previous
            // message.
            setOnPlayPauseClickListener(onPlayPauseClickListener)
            // A message still uploading plays its local file; otherwise it requires a first
            // attachment with a non-null file name, and the !! throws when either is missing.
            setPlayingFileSource(model.attachmentModel?.fileUri?.toString() ?: audioUrl(fileName?.fileName!!)!!)
        }
        ChatMessageStatusHelper.initStatus(model, messageDate, retryButton, menuController.brandColor)
        // Runs last, so listeners capture the message just bound; a later `bind` replaces them.
        initListeners(model)
    }

    @CallSuper
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryButton.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
