package com.ralvevex.app6941.model.gallery

/**
 * Body of the like toggle of a gallery file.
 */
data class ToggleAlbumItemLikeModel(val albumFileId: Int)
