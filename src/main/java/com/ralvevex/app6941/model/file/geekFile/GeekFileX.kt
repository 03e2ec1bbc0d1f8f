package com.ralvevex.app6941.model.file.geekFile

import com.ralvevex.app6941.model.file.ServerAttachmentType

fun GeekFile.isVideoFile(): Boolean = typeOfAttachment() == ServerAttachmentType.VIDEO

/**
 * The kind of attachment this file makes when it is sent on (in a chat message, for example).
 */
fun GeekFile.typeOfAttachment(): ServerAttachmentType = type
