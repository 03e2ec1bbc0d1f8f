package com.ralvevex.app6941.recycler.holder.chat

import android.view.View

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.recycler.adapter.chat.ChatSearchAdapter

/**
 * A conversation found by the chat search; a tap hands it to the search screen to open.
 */
class ChatSearchConversationViewHolder(root: View,
                                       menuController: MenuController,
                                       private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : BaseConversationViewHolder(root, menuController) {

    override fun onConversationClicked(model: ChatConversationModel) {
        onSendMessageClickListener.onOpenConversationClicked(model)
    }
}
