/*
 * Shows chat search results as one mixed list: existing conversations, users to start a new
 * conversation with, and a delimiter row. Each row's view type comes from the model's own
 * viewType, and a null entry maps to the delimiter. onCreateViewHolder inflates the matching
 * template layout, and onBindViewHolder casts holder and model back to the matching types. The
 * list-setting methods clear it first, the pagination methods append, and addDelimeter appends a
 * null only if none is present. The send-message listener is handed to the conversation and user
 * holders.
 */
package com.ralvevex.app6941.recycler.adapter.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.chat.search.BaseChatSearchModel
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app6941.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app6941.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app6941.recycler.holder.chat.ChatSearchUserViewHolder
import timber.log.Timber

class ChatSearchAdapter(val menuController: MenuController,
                        private val onSendMessageClickListener: OnSendMessageClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These must match the values models return from viewType, since getItemViewType passes
         * that value straight through.
         */
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
        private const val DELIMETER_VIEW_TYPE = 2
    }

    /**
     * Each method matches one kind of row: creating a conversation with a found user, or opening
     * an existing one.
     */
    interface OnSendMessageClickListener {
        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)
        fun onOpenConversationClicked(chatConversation: ChatConversationModel)
    }

    // A null entry stands for the delimiter row
    private val chatSearchModels = mutableListOf<BaseChatSearchModel?>()

    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        // Clearing also removes any delimiter, so a later addDelimeter can add one again.
        chatSearchModels.clear()
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        chatSearchModels.clear()
        chatSearchModels.addAll(userConversations)
        notifyDataSetChanged()
    }

    /**
     * Appends after existing rows, including after a delimiter: 3 conversations, a delimiter, then
     * 5 users gives 9 rows with the delimiter at index 3.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        chatSearchModels.addAll(userConversationModels)
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    fun addDelimeter() {
        Timber.d("addDelimeter")
        // The contains check keeps at most one delimiter. This method sends no notification, so
        // the row appears only when a later add call or other notification redraws the list.
        if (!chatSearchModels.contains(null)) {
            chatSearchModels.add(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.getMainTemplate().getChatSearchConversationItemLayoutId(), parent, false)
                ChatSearchConversationViewHolder(view, menuController, onSendMessageClickListener)
            }
            USER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatSearchUserItemLayoutId(), parent, false)
                ChatSearchUserViewHolder(view, menuController, onSendMessageClickListener)
            }
            DELIMETER_VIEW_TYPE -> {
                    val view = inflater.inflate(menuController.mainTemplate.getChatSearchDelimiterLayoutId(), parent, false)
                    ChatSearchDelimeterViewHolder(view)
                }
            else -> throw IllegalArgumentException("View type not found")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        // Delimiter rows give null here; they need no binding and fall to the empty else branch.
        val model = chatSearchModels[position]
        when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                // These casts rely on the model's viewType matching its class: a model that
                // reports USER_VIEW_TYPE but is not a NewUserConversationModel throws
                // ClassCastException.
                val viewHolder = holder as ChatSearchConversationViewHolder
                viewHolder.bind(model as ChatConversationModel)
            }
            USER_VIEW_TYPE -> {
                val viewHolder = holder as ChatSearchUserViewHolder
                viewHolder.bind(model as NewUserConversationModel)
            }
            else -> {}
        }
    }

    override fun getItemViewType(position: Int): Int {
        val model = chatSearchModels[position]
        // The elvis operator maps a null entry to the delimiter type.
        return model?.viewType ?: DELIMETER_VIEW_TYPE
    }

    override fun getItemCount() = chatSearchModels.size
}
