/*
 * Data class carrying one chat message; the only class here implementing Event.
 */
package com.ralvevex.app6941.model.eventbus.chat

import com.ralvevex.app6941.model.chat.chatmessage.ChatMessage
import com.ralvevex.app6941.model.eventbus.Event

data class ChatMessageReceivedEvent(val chatMessage: ChatMessage) : Event
