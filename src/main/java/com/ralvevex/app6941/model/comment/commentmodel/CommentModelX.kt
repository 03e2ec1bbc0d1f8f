package com.ralvevex.app6941.model.comment.commentmodel

import com.ralvevex.app6941.model.chat.MemberType

/**
 * A comment written by a client, whose profile can be opened from it.
 */
fun CommentModel.isClient(): Boolean = commentOwner?.type == MemberType.CLIENT
