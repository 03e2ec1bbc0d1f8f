/*
 * Wraps one FeedModel; data-class equals, hashCode and toString use that feed alone.
 */
package com.ralvevex.app6941.model.eventbus.feed

import com.ralvevex.app6941.model.feed.FeedModel

data class FeedReportEvent(val feed: FeedModel)
