package com.ralvevex.app6941.model.chat.chatmessage

import com.ralvevex.app6941.model.serverattachment.ServerAttachment

/**
 * The first server attachment of the message, or null when it has none.
 */
fun ChatMessage.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()

@JvmName("firstAttachmentOf")
fun getFirstAttachment(message: ChatMessage): ServerAttachment? = message.getFirstAttachment()

/**
 * A message with exactly one server attachment is shown as that file (image, video, audio, file).
 */
fun hasOnlyOneAttachment(message: ChatMessage): Boolean = message.attachments?.size == 1
