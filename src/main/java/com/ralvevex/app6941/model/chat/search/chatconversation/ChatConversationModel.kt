/*
 * Describes an existing conversation as a chat search result, filled by Gson from the JSON keys
 * named in its annotations and passed between Android components as a Parcelable. Its view type is
 * fixed at 0 and is kept out of the parcel.
 */
package com.ralvevex.app6941.model.chat.search.chatconversation

import android.os.Parcelable
import com.ralvevex.app6941.model.chat.chatmember.ChatMember
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.chat.search.BaseChatSearchModel
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChatConversationModel (
        @SerializedName("conversationId") var id: String?,
        @SerializedName("amountOfNewMessages") var amountOfNewMessages: Int,
        @SerializedName("type") var type: Type?,
        @SerializedName("lastMessage") var lastMessage: ChatMessage?,
        @SerializedName("members") var members: List<ChatMember>
) : BaseChatSearchModel(), Parcelable {

    // Not part of the parcel; existing conversations use view type 0
    @IgnoredOnParcel
    override val viewType: Int = 0


    /**
     * Gson matches these constants by their serialized names "0" to "3", so their declaration
     * order does not affect parsing.
     */
    enum class Type {
        @SerializedName("0") UNKNOWN_TO_SUPER_ADMIN,
        @SerializedName("1") ADMIN_TO_SUPER_ADMIN,
        @SerializedName("2") CLIENT_TO_ADMIN,
        @SerializedName("3") CLIENT_TO_CLIENT
    }
}
