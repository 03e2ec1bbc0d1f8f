package com.ralvevex.app6941.model.file

/**
 * Kind of an attached file: an uploaded image, video, audio or other file, or a video hosted on
 * YouTube or Youku (then the file name is the link).
 */
enum class ServerAttachmentType {
    IMAGE,
    VIDEO,
    AUDIO,
    FILE,
    YOUTUBE,
    YOUKU
}
