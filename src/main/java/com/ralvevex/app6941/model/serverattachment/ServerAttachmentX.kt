package com.ralvevex.app6941.model.serverattachment

import com.ralvevex.app6941.model.file.ServerAttachmentType

/**
 * An uploaded or hosted video: shown with its thumbnail and a play button.
 */
val ServerAttachment.isVideo: Boolean
    get() = type == ServerAttachmentType.VIDEO || type == ServerAttachmentType.YOUTUBE ||
            type == ServerAttachmentType.YOUKU

@JvmName("isVideoAttachment")
fun ServerAttachment.isVideo(): Boolean = isVideo
