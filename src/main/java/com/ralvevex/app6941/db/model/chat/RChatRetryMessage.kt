package com.ralvevex.app6941.db.model.chat

import com.ralvevex.app6941.db.model.RealmConvertAdapter
import com.ralvevex.app6941.db.model.realmGson
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A chat message that could not be sent, kept whole as JSON under its conversation until it is
 * sent. Keyed by the message's randomId (the id the app gives a message before the server does),
 * so saving the same message again replaces it.
 */
open class RChatRetryMessage(
        @PrimaryKey
        var randomId: String? = null,
        var conversationId: String? = null,
        var messageJson: String? = null
) : RealmObject(), RealmConvertAdapter<ChatMessage> {

    /**
     * Null input gives null. The entity is returned unmanaged; the caller stores it.
     */
    override fun toRealmObject(realm: Realm, message: ChatMessage?): RChatRetryMessage? =
            message?.let { RChatRetryMessage(keyOf(it), it.conversationId, realmGson.toJson(it)) }

    override fun fromRealm(realmObject: RealmObject?): ChatMessage? =
            (realmObject as? RChatRetryMessage)?.messageJson?.let {
                realmGson.fromJson(it, ChatMessage::class.java)
            }

    companion object {
        /**
         * The stored key of a message: its randomId as text.
         */
        @JvmStatic
        fun keyOf(message: ChatMessage): String = message.randomId.toString()
    }
}
