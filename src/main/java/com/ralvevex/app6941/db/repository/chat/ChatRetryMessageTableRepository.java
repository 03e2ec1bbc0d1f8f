package com.ralvevex.app6941.db.repository.chat;

import com.ralvevex.app6941.db.RealmUtils;
import com.ralvevex.app6941.db.model.chat.RChatRetryMessage;
import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Chat messages that failed to send, stored per conversation until they are sent, so the chat
 * room can show them again. Each instance opens its own default Realm until close().
 */
public class ChatRetryMessageTableRepository implements Closeable {

    private final Realm mRealm = Realm.getDefaultInstance();

    /**
     * Stores the message under the conversation; a message with the same randomId is replaced.
     */
    public void add(String conversationId, ChatMessage message) {
        if (message == null) {
            return;
        }
        RChatRetryMessage row = new RChatRetryMessage().toRealmObject(mRealm, message);
        row.setConversationId(conversationId);
        RealmUtils.add(mRealm, row);
    }

    /**
     * The unsent messages of the conversation in the order they were stored; empty for a null
     * conversation id (a conversation that has not started yet).
     */
    public List<ChatMessage> toValuesList(String conversationId) {
        if (conversationId == null) {
            return new ArrayList<>();
        }
        return RealmUtils.createArrayListFromRealmList(
                mRealm.where(RChatRetryMessage.class).equalTo("conversationId", conversationId).findAll(),
                new RChatRetryMessage());
    }

    /**
     * Drops the stored copy of the message (matched by randomId), if any.
     */
    public void remove(ChatMessage message) {
        if (message == null) {
            return;
        }
        RealmUtils.remove(mRealm, RChatRetryMessage.class, "randomId", RChatRetryMessage.keyOf(message));
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
