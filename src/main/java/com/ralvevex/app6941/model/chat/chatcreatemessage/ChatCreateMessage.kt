package com.ralvevex.app6941.model.chat.chatcreatemessage

import com.ralvevex.app6941.model.Location
import com.ralvevex.app6941.model.chat.MemberType
import com.ralvevex.app6941.model.chat.MessageStatus
import com.ralvevex.app6941.model.chat.MessageType
import com.ralvevex.app6941.model.chat.chatmember.ChatMember
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import java.util.UUID

/**
 * Body of POST Chat/App: a new message in a conversation (conversationId), or the first message
 * to clients (members) or to the admin (neither). randomId is made here and comes back in the sent
 * message, so the preview shown meanwhile can be replaced.
 */
data class ChatCreateMessage(var id: Int? = null,
                             var conversationId: String? = null,
                             var body: String? = null,
                             var randomId: String = UUID.randomUUID().toString(),
                             var attachments: List<ServerAttachment>? = null,
                             var location: Location? = null,
                             var members: List<Int>? = null) {

    /**
     * The not yet sent message as the chat room shows it meanwhile, owned by the user userId.
     * The conversation must be known.
     */
    fun getMessageForPreview(attachmentModel: AttachmentModel?, messageType: MessageType,
                             location: Location?, userId: Int): ChatMessage =
            ChatMessage(createdOn = System.currentTimeMillis(),
                    hasHistoryAccess = true,
                    status = MessageStatus.NOT_SENT,
                    owner = ChatMember(id = userId, type = MemberType.CLIENT),
                    type = messageType,
                    conversationId = conversationId!!,
                    randomId = randomId,
                    body = body,
                    attachment = attachmentModel,
                    location = location,
                    members = members)
}
