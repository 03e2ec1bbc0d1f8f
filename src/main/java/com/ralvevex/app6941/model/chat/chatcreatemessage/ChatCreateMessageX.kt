package com.ralvevex.app6941.model.chat.chatcreatemessage

import com.ralvevex.app6941.model.chat.MemberType
import com.ralvevex.app6941.model.chat.MessageStatus
import com.ralvevex.app6941.model.chat.MessageType
import com.ralvevex.app6941.model.chat.chatmember.ChatMember
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage

/**
 * A message in an existing conversation.
 */
fun conversationMessage(conversationId: String?, body: String): ChatCreateMessage =
        ChatCreateMessage(conversationId = conversationId, body = body)

/**
 * The first message to the admin; the server opens the support conversation.
 */
fun initialWithAdmin(body: String): ChatCreateMessage =
        ChatCreateMessage(body = body)

/**
 * The first message to the given clients; the server opens the conversation.
 */
fun initialWithClients(memberIds: List<Int?>, body: String): ChatCreateMessage =
        ChatCreateMessage(body = body, members = memberIds.filterNotNull())

/**
 * The request that sends a failed message again, with the same randomId so that the sent message
 * replaces the failed one.
 */
fun fromChatMessage(message: ChatMessage): ChatCreateMessage =
        ChatCreateMessage(conversationId = message.conversationId,
                body = message.body,
                randomId = message.randomId,
                attachments = message.attachments,
                location = message.location,
                members = message.members)

/**
 * The failed message as the chat room keeps it for a retry: NOT_SENT, owned by the user userId,
 * with the attachments and location of this request.
 */
fun ChatCreateMessage.createMessageToRetry(userId: Int, messageType: MessageType): ChatMessage =
        ChatMessage(createdOn = System.currentTimeMillis(),
                hasHistoryAccess = true,
                status = MessageStatus.NOT_SENT,
                owner = ChatMember(id = userId, type = MemberType.CLIENT),
                type = messageType,
                conversationId = conversationId ?: "",
                randomId = randomId,
                body = body,
                attachments = attachments,
                location = location,
                members = members)
