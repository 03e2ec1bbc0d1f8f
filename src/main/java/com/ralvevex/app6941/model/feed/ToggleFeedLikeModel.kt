package com.ralvevex.app6941.model.feed

/**
 * Body of the like toggle of a post.
 */
data class ToggleFeedLikeModel(val feedId: Int)
