package com.ralvevex.app6941.model.feed

/**
 * One like of a post: who liked it.
 */
data class LikeModel(val id: Int = 0,
                     val owner: FeedOwner? = null)
