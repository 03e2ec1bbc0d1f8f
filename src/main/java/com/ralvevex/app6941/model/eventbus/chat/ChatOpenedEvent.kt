/*
 * Holds a nullable conversation id, so anything reading it must handle null.
 */
package com.ralvevex.app6941.model.eventbus.chat

data class ChatOpenedEvent(val conversationId: String?)
