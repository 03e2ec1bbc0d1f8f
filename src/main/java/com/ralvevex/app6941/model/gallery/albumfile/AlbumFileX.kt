package com.ralvevex.app6941.model.gallery.albumfile

import com.ralvevex.app6941.model.gallery.AlbumFileType

/**
 * The image to show for the file: the image itself, or the preview of a video.
 */
fun AlbumFile.previewImage(): String? = when (type) {
    AlbumFileType.IMAGE -> fileName
    AlbumFileType.VIDEO, AlbumFileType.URL -> thumbnail
}
