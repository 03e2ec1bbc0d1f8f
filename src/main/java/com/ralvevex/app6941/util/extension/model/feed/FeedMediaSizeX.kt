package com.ralvevex.app6941.util.extension.model.feed

import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.shop.productdetails.MediaSize

/**
 * Pixel size of the post's first image or video, null when the post has no attachment or the
 * server sent no size.
 */
fun FeedModel.firstMediaSize(): MediaSize? = firstAttachment?.mediaSize
