package com.ralvevex.app6941.model.chat

/**
 * Tells (PUT Chat/Seen) or is told over the hub that the messages of a conversation were seen up
 * to messageId.
 */
data class ChatSeenModel(val conversationId: String? = null,
                         val messageId: Int = 0)
