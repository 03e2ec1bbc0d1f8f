package com.ralvevex.app6941.model.chat.chatmessage

import android.os.Parcelable
import com.ralvevex.app6941.model.Location
import com.ralvevex.app6941.model.chat.ListItem
import com.ralvevex.app6941.model.chat.MessageStatus
import com.ralvevex.app6941.model.chat.MessageType
import com.ralvevex.app6941.model.chat.chatmember.ChatMember
import com.ralvevex.app6941.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A chat message as the server sends it (history pages, hub, push) or as this device shows it
 * before it is sent (with the local attachmentModel of an upload, status NOT_SENT). createdOn is
 * in epoch milliseconds; randomId is made by the sender and matches a sent message with its
 * preview. Kotlin callers read owner, body and createdOn both as properties and through getters,
 * so those getters are written out and the property getters carry other JVM names.
 */
@Parcelize
data class ChatMessage(val id: Int,
                       val conversationId: String,
                       @get:JvmName("bodyValue") var body: String?,
                       @get:JvmName("createdOnValue") val createdOn: Long,
                       var status: MessageStatus?,
                       @get:JvmName("ownerValue") val owner: ChatMember,
                       val isOwn: Boolean,
                       val hasHistoryAccess: Boolean,
                       @SerializedName("type") val messageType: MessageType?,
                       val randomId: String,
                       val attachments: List<ServerAttachment>?,
                       val attachmentModel: AttachmentModel?,
                       val location: Location?,
                       val members: List<Int>?) : ListItem, Parcelable {

    /**
     * A message made on this device (preview or retry copy): it has no server id yet and belongs
     * to the current user.
     */
    constructor(createdOn: Long,
                hasHistoryAccess: Boolean,
                status: MessageStatus?,
                owner: ChatMember,
                type: MessageType?,
                conversationId: String,
                randomId: String,
                body: String?,
                attachment: AttachmentModel? = null,
                attachments: List<ServerAttachment>? = null,
                location: Location?,
                members: List<Int>?) : this(0, conversationId, body, createdOn, status, owner, true,
            hasHistoryAccess, type, randomId, attachments, attachment, location, members)

    override fun getType(): Int = ListItem.TYPE_MESSAGE

    fun getOwner(): ChatMember = owner

    fun getBody(): String? = body

    fun getCreatedOn(): Long = createdOn
}
