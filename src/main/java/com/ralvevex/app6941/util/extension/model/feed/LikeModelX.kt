package com.ralvevex.app6941.util.extension.model.feed

import com.ralvevex.app6941.model.chat.MemberType
import com.ralvevex.app6941.model.feed.LikeModel

/**
 * Id of the client who liked the post (0 when the like carries no owner).
 */
fun LikeModel.ownerId(): Int = owner?.id ?: 0

fun ownerImageName(likeModel: LikeModel): String? = likeModel.owner?.imageName

fun ownerName(likeModel: LikeModel): String? = likeModel.owner?.userName

/**
 * True when a client liked the post, so that their profile can be opened.
 */
fun isClient(likeModel: LikeModel): Boolean = likeModel.owner?.type == MemberType.CLIENT
