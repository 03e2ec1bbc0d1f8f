/*
 * Substance-themed holder for the user's own audio messages. After the base `bind`, it loads the
 * owner's avatar into `userLogo` and restyles the audio view: text colour of the duration, grey
 * voice animation and a brand-coloured play button. It keeps only the base retry listener.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.view.audioplayer.AudioView

class SubstanceMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        // The avatar is requested on every `bind` using the owner's image name, with
        // `placeholder_user_image` passed as the placeholder drawable.
        menuController.imageDownloader.downloadArtyGeekImage(model.owner.imageName, R.drawable.placeholder_user_image,
                userLogo)
        // These setters run after `super.bind`, so they override whatever look the audio view kept
        // from earlier binds.
        with (audioView) {
            setDurationViewTextColor(R.color.text_primary_substance)
            setLottieAnimation(R.raw.chat_voice_grey_substance)
            setPlayButtonColor(menuController.brandColor)
        }
    }
}
