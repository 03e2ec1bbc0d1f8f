/*
 * Builds a client-to-client conversation from a single message, counting one new message and
 * listing only the message owner as member.
 */
package com.ralvevex.app6941.model.chat.search.chatconversation

import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage

fun fromMessage(message: ChatMessage): ChatConversationModel {
    return ChatConversationModel(message.conversationId, 1, ChatConversationModel.Type.CLIENT_TO_CLIENT,
            message, arrayListOf(message.owner))
}
