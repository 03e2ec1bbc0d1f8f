package com.ralvevex.app6941.model.chat

/**
 * Body naming one conversation (PUT Chat/IsTyping).
 */
data class ConversationId(val conversationId: String?)
