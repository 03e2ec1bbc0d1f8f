/*
 * Wraps one FeedModel; as a data class, equality compares the held feed.
 */
package com.ralvevex.app6941.model.eventbus.feed

import com.ralvevex.app6941.model.feed.FeedModel

data class FeedShareEvent(val feed: FeedModel)
