/*
 * Lists chat conversations in a row layout chosen by the MenuController's current main template. A
 * plain bind draws the row from its stored model. A bind that carries ChatMessageReceivedEvent
 * payloads hands each new message to the holder in place instead.
 */
package com.ralvevex.app6941.recycler.adapter.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app6941.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = ArrayList<ChatConversationModel>()

    /**
     * Returns the live backing list, not a copy; changing it directly sends no change
     * notification.
     */
    val conversations: ArrayList<ChatConversationModel>
        get() = items

    /**
     * Replaces the contents rather than appending, then redraws every row.
     */
    fun addAll(conversationModels: List<ChatConversationModel>) {
        this.items.clear()
        this.items.addAll(conversationModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        return ChatHistoryViewHolder(LayoutInflater.from(parent.context)
                .inflate(menuController.getMainTemplate().getConversationItemLayoutId(), parent, false), menuController)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, events: List<Any>) {
        // Payloads come from notifyItemChanged(position, payload). Payloads of any other type are
        // dropped, and the row is not rebound for them. An empty payload list means a full bind.
        if (!events.isEmpty()) {
            events.filterIsInstance<ChatMessageReceivedEvent>()
                    .forEach { holder.receiveNewMessage(it.chatMessage) }
        } else {
            val item = items[position]
            holder.bind(item)
        }
    }

    override fun getItemCount() = items.size
}
