/*
 * Data class keeping its typing model private and exposing it through an accessor function.
 */
package com.ralvevex.app6941.model.eventbus.chat

import com.ralvevex.app6941.model.chat.ChatIsTypingModel

data class ChatIsTypingEvent(private val isTypingModel: ChatIsTypingModel) {
    fun isTypingModel(): ChatIsTypingModel = isTypingModel
}
