package com.ralvevex.app6941.model.adapter

import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.serverattachment.ServerAttachment

/**
 * Turns server attachments into the gallery's files: an image keeps its file name as image, a
 * video has its thumbnail as image and its file as video, a hosted video has its link as url.
 */
class ToGeekFileConverter {

    fun convert(attachments: List<ServerAttachment>?): ArrayList<GeekFile> =
            ArrayList(attachments.orEmpty().map { convert(it) })

    fun convert(attachment: ServerAttachment): GeekFile {
        val type = attachment.type ?: ServerAttachmentType.IMAGE
        return when (type) {
            ServerAttachmentType.VIDEO ->
                GeekFile(type, attachment.thumbnail, attachment.fileName, null)
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
                GeekFile(type, attachment.thumbnail, null, attachment.url)
            else ->
                GeekFile(type, attachment.fileName, null, null)
        }
    }
}
