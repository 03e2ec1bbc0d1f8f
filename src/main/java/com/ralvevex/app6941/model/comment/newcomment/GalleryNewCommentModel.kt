package com.ralvevex.app6941.model.comment.newcomment

/**
 * Body of a new comment on a gallery file.
 */
data class GalleryNewCommentModel(val albumFileId: Int,
                                  val text: String)
