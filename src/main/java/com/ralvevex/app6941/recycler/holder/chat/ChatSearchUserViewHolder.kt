/*
 * Binds one search result row. bind sets the name, starts the avatar download with a placeholder
 * and tints the message button with the brand color. It then routes taps on both the row and the
 * button to onCreateConversationClicked with the bound model. The views are looked up once in the
 * constructor and reused on every later bind.
 */
package com.ralvevex.app6941.recycler.holder.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app6941.model.chat.search.newuserconversation.fullName
import com.ralvevex.app6941.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app6941.util.extension.android.colorizeDrawable

/**
 * A person found by the chat search with whom there is no conversation yet: avatar and name. A
 * tap on the row or on the message button starts a conversation with them.
 */
class ChatSearchUserViewHolder(root: View,
                               private val menuController: MenuController,
                               private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener)
    : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val userName: TextView = root.findViewById(R.id.user_name)
    private val sendMessageButton: ImageView = root.findViewById(R.id.send_message_button)

    fun bind(model: NewUserConversationModel) {
        userName.text = model.fullName
        menuController.imageDownloader.downloadArtyGeekImage(model.imageName,
                R.drawable.placeholder_user_image, userLogo)
        // The tint is applied on every bind, so a recycled row always shows the current brand
        // color.
        sendMessageButton.drawable.colorizeDrawable(menuController.brandColor)
        // One listener serves both views and captures this bind's model, so a recycled holder
        // always starts a conversation with the person it currently shows.
        val onClick = View.OnClickListener { onSendMessageClickListener.onCreateConversationClicked(model) }
        itemView.setOnClickListener(onClick)
        sendMessageButton.setOnClickListener(onClick)
    }
}
