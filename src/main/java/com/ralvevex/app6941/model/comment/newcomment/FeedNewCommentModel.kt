package com.ralvevex.app6941.model.comment.newcomment

/**
 * Body of a new comment on a post.
 */
data class FeedNewCommentModel(val feedId: Int,
                               val text: String)
