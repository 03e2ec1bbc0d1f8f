/*
 * Binds a list row that shows another chat member's voice message: the avatar, an audio player for
 * the first attachment, and the send time. bind first attaches and stops the player from
 * ExoAudioPlayer.from for the activity. It then sets up the bubble background, loads the avatar,
 * wires the play/pause listener and the audio source, writes the time and sets the avatar click.
 * Subclasses override bind, call super.bind first and then restyle messageView and audioView. They
 * rely on the background and player being ready by then.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleaudio

import android.content.Context
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.MemberType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app6941.util.audioUrl
import com.ralvevex.app6941.util.getDefaultTime
import com.ralvevex.app6941.util.setupMessageBackground
import com.ralvevex.app6941.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

/**
 * Shows a voice message from another chat member: avatar, player and send time.
 */
abstract class BaseSomebodySingleAudioMessageViewHolder(root: View,
                                                        protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)

    @CallSuper
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // A recycled holder may still play the voice of the row it showed before, so the player
        // is attached and stopped before this message's source is set.
        val player = ExoAudioPlayer.from(menuController.activity as Context)
        with(audioView) {
            setPlayer(player)
            stop()
        }
        // This must come before any subclass tints messageView.background, since the subclasses
        // colour the drawable this call puts in place.
        setupMessageBackground(menuController, messageBackgroundType, messageView, false)
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName,
                R.drawable.placeholder_user_image, userLogo)
        with(audioView) {
            setOnPlayPauseClickListener(onPlayPauseClickListener)
            // With no attachment, or a null result from audioUrl, this bind sets no source.
            audioUrl(model.getFirstAttachment()?.fileName)?.let { setPlayingFileSource(it) }
        }
        // createdOn is epoch milliseconds, shown as "HH:mm" in the device's time zone.
        messageDate.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    /**
     * Each bind replaces the click listener, so a recycled row opens the profile of the message it
     * now shows.
     */
    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only client members have a profile to open.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
