/*
 * Maps gallery files back to server attachments by the type that typeOfAttachment gives, reading
 * the same GeekFile fields that ToGeekFileConverter fills for each type; a null list gives an
 * empty list.
 */
package com.ralvevex.app6941.model.adapter

import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.file.geekFile.typeOfAttachment
import com.ralvevex.app6941.model.serverattachment.ServerAttachment

/**
 * The reverse of ToGeekFileConverter: gallery files as server attachments.
 */
class ToServerAttachmentConverter {

    fun convert(files: List<GeekFile>?): List<ServerAttachment> =
            files.orEmpty().map { convert(it) }

    fun convert(file: GeekFile): ServerAttachment = when (val type = file.typeOfAttachment()) {
        ServerAttachmentType.VIDEO ->
            ServerAttachment(fileName = file.videoName, type = type, thumbnail = file.imageName)
        // Hosted videos send only the link and the thumbnail, with no file name; any other type
        // sends imageName as fileName.
        ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
            ServerAttachment(url = file.url, type = type, thumbnail = file.imageName)
        else ->
            ServerAttachment(fileName = file.imageName, type = type)
    }
}
