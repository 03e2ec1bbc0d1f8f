package com.ralvevex.app6941.model.chat.chatconversationdata

import com.ralvevex.app6941.model.account.usermodel.User
import com.ralvevex.app6941.model.chat.ChatInitialMessage
import com.ralvevex.app6941.model.chat.chatmember.fullName
import com.ralvevex.app6941.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app6941.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app6941.model.chat.search.newuserconversation.fullName
import com.ralvevex.app6941.util.buildFullName

val ChatConversationData.hasConversationId: Boolean
    get() = !conversationId.isNullOrEmpty()

val ChatConversationData.hasPendingUserId: Boolean
    get() = pendingUserId != null

/**
 * The room is the support chat with the admin and its conversation may still have to be found.
 */
fun ChatConversationData.isPendingUserAdmin(): Boolean = withAdmin

/**
 * The support chat, titled title; initialMessage (if any) is sent when the room is ready.
 */
fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?): ChatConversationData =
        ChatConversationData(title = title, withAdmin = true, initialMessage = initialMessage)

/**
 * An existing conversation. A conversation between clients is titled with the other member's
 * name; any other one (or one without a named member) gets defaultTitle.
 */
fun existedChatRoomWithUser(conversation: ChatConversationModel, defaultTitle: String): ChatConversationData {
    val memberName = conversation.members.firstOrNull()?.fullName
    val title = if (conversation.type == ChatConversationModel.Type.CLIENT_TO_CLIENT && !memberName.isNullOrBlank())
        memberName
    else
        defaultTitle
    return ChatConversationData(conversationId = conversation.id, title = title)
}

/**
 * A chat with a client found in the search, with whom no conversation exists yet.
 */
fun initialChatRoomWithUser(user: NewUserConversationModel): ChatConversationData =
        ChatConversationData(title = user.fullName, pendingUserId = user.id)

/**
 * A chat with a client (from their profile), with whom no conversation exists yet.
 */
fun initialChatRoomWithUser(user: User): ChatConversationData =
        ChatConversationData(title = buildFullName(user.firstName, user.lastName), pendingUserId = user.id)
