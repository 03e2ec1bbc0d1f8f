package com.ralvevex.app6941.model.gallery

/**
 * Kind of a gallery file: an uploaded image or video, or a hosted video link.
 */
enum class AlbumFileType {
    IMAGE,
    VIDEO,
    URL
}
