/*
 * Not a data class, so equality is by identity; getRetryMessage returns the message passed in.
 */
package com.ralvevex.app6941.model.eventbus.chat

import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage

class ChatRetryMessageEvent(private val messageToRetry: ChatMessage) {

    fun getRetryMessage(): ChatMessage {
        return messageToRetry
    }
}
