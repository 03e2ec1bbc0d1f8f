package com.ralvevex.app6941.model.chat.chatconversationdata

import android.os.Parcelable
import com.ralvevex.app6941.model.chat.ChatInitialMessage
import kotlinx.android.parcel.Parcelize

/**
 * What a chat room is opened with: the conversation id when the conversation exists, otherwise
 * the user the first message goes to (pendingUserId) or the admin (withAdmin); the title of the
 * room; and a message to send once the room is ready.
 */
@Parcelize
data class ChatConversationData(var conversationId: String? = null,
                                val title: String = "",
                                val pendingUserId: Int? = null,
                                val withAdmin: Boolean = false,
                                var initialMessage: ChatInitialMessage? = null) : Parcelable
