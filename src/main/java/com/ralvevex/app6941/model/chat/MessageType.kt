package com.ralvevex.app6941.model.chat

/**
 * A plain message (text and attachments) or a shared location.
 */
enum class MessageType {
    SIMPLE,
    LOCATION
}
