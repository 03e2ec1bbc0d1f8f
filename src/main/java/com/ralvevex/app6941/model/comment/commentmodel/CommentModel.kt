package com.ralvevex.app6941.model.comment.commentmodel

import com.ralvevex.app6941.model.feed.FeedOwner

/**
 * A comment on a post or gallery file: its author, when it was written (epoch milliseconds) and
 * its text, which is changed in place when it is edited. Kotlin callers read commentOwner,
 * createdOn and text both as properties and through getters, so those getters are written out and
 * the property getters carry other JVM names.
 */
data class CommentModel(val id: Int = 0,
                        @get:JvmName("commentOwnerValue") val commentOwner: FeedOwner? = null,
                        @get:JvmName("createdOnValue") val createdOn: Long = 0L,
                        @get:JvmName("textValue") var text: String? = null) {

    fun getCommentOwner(): FeedOwner? = commentOwner

    fun getCreatedOn(): Long = createdOn

    fun getText(): String? = text
}
