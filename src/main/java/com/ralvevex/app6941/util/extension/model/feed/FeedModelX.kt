package com.ralvevex.app6941.util.extension.model.feed

import com.ralvevex.app6941.model.chat.MemberType
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.serverattachment.ServerAttachment

/**
 * Server type of the post "unavailable": what a private post is shown as to a visitor who is not
 * signed in.
 */
const val FEED_TYPE_UNAVAILABLE = 6

private const val FEED_TYPE_PRODUCT_WITH_IMAGE = 4
private const val FEED_TYPE_PRODUCT_WITH_VIDEO = 5
private const val FEED_TYPE_EVENT = 9

/**
 * The kind of view the post is shown with: its server type, or FEED_TYPE_UNAVAILABLE for a
 * private post when nobody is signed in.
 */
fun FeedModel.type(isAccountExist: Boolean): Int =
        if (isPrivate && !isAccountExist) FEED_TYPE_UNAVAILABLE else type

/**
 * The text that describes the post when it is shared: the product's name for a product post, the
 * event's name for an event post, the post's own text otherwise (and whenever the name is missing).
 */
fun FeedModel.descriptionByType(): String {
    val title = when (type) {
        FEED_TYPE_PRODUCT_WITH_IMAGE, FEED_TYPE_PRODUCT_WITH_VIDEO -> productModel?.name
        FEED_TYPE_EVENT -> eventModel?.name
        else -> null
    }
    return if (!title.isNullOrEmpty()) title!! else description ?: ""
}

/**
 * The first file attached to the post, null when it has none.
 */
val FeedModel.firstAttachment: ServerAttachment?
    get() = attachments?.firstOrNull()

@JvmName("firstAttachmentOf")
fun FeedModel.getFirstAttachment(): ServerAttachment? = firstAttachment

fun FeedModel.firstFileName(): String? = firstAttachment?.fileName

/**
 * Preview image of the first attachment (a video's thumbnail).
 */
fun FeedModel.firstThumbnail(): String? = firstAttachment?.thumbnail

/**
 * True when a client wrote the post (the admin's posts have no client profile to open).
 */
fun FeedModel.isClient(): Boolean = feedOwner?.type == MemberType.CLIENT

fun FeedModel.userId(): Int? = feedOwner?.id

fun FeedModel.userImageName(): String? = feedOwner?.imageName

fun FeedModel.userName(): String? = feedOwner?.userName
