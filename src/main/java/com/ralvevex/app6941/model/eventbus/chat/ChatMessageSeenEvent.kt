/*
 * Data class wrapping a single seen model, which alone decides equality.
 */
package com.ralvevex.app6941.model.eventbus.chat

import com.ralvevex.app6941.model.chat.ChatSeenModel

data class ChatMessageSeenEvent(val seenModel: ChatSeenModel)
