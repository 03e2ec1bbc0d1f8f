package com.ralvevex.app6941.model.file.geekFile

import com.ralvevex.app6941.model.file.ServerAttachmentType

fun GeekFile.isVideoFile(): Boolean = typeOfAttachment() == ServerAttachmentType.VIDEO

/**
 * The kind of attachment this file makes: its own type, or, when it has none, a video when it
 * has a video name and an image otherwise.
 */
fun GeekFile.typeOfAttachment(): ServerAttachmentType =
        type ?: if (!videoName.isNullOrEmpty()) ServerAttachmentType.VIDEO else ServerAttachmentType.IMAGE
