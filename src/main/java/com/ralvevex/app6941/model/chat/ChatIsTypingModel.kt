package com.ralvevex.app6941.model.chat

/**
 * Hub notice that someone is typing in a conversation.
 */
data class ChatIsTypingModel(val conversationId: String? = null,
                             val userId: Int = 0)
