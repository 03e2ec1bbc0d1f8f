package com.ralvevex.app6941.recycler.holder.chat.message.somebodysingleaudio

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.view.audioplayer.AudioView

/**
 * Substance variant: the bubble takes the brand colour of other members' messages, so the voice
 * animation and the duration are drawn white on it.
 */
class SubstanceSomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)
        messageView.background.colorizeDrawable(menuController.mainTemplate
                .getChatRoomSomebodyMessageBackgroundColor(menuController))
        with(audioView) {
            setDurationViewTextColor(android.R.color.white)
            setLottieAnimation(R.raw.chat_voice_white_blueberry)
        }
    }
}
