package com.ralvevex.app6941.model.chat

/**
 * Delivery state of a chat message. NOT_SENT is set only on this device, for messages that
 * failed to go out and can be retried.
 */
enum class MessageStatus {
    SENT,
    SEEN,
    NOT_SENT
}
