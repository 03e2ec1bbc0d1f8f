/*
 * Blueberry-themed holder for the user's own audio messages. After the base `bind`, it tints the
 * bubble's background drawable with the brand colour, sets the white voice animation and turns off
 * swiping. It also adds a remove-message click on top of the base retry listener.
 */
package com.ralvevex.app6941.recycler.holder.chat.message.mysingleaudio

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.chat.room.BackgroundType
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.view.audioplayer.AudioView

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val removeMessageButton: FrameLayout = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // The base call comes first, so the tint below acts on the background that
        // `setupMessageBackground` just applied.
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        with(messageView) {
            // Because of the non-null `Drawable` type, a container without a background fails here
            // instead of being skipped.
            val background: Drawable = background
            background.colorizeDrawable(menuController.brandColor)
        }
        with(audioView) {
            setLottieAnimation(R.raw.chat_voice_white_blueberry)
        }
        // Swiping is disabled again on every `bind`, whatever state the recycled layout was in.
        swipeLayout.setSwipeEnabled(false)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        // `adapterPosition` is read when the click happens, not at bind time, so it reflects the
        // item's current place; RecyclerView reports `NO_POSITION` (-1) once the holder is
        // detached from the data.
        removeMessageButton.setOnClickListener { onMessageItemClicked.removeMessage(chatMessage, adapterPosition) }
    }
}
