/*
 * Wraps one CommentModel; as a data class, two instances are equal when their comments are equal.
 */
package com.ralvevex.app6941.model.eventbus.feed

import com.ralvevex.app6941.model.comment.commentmodel.CommentModel

data class CommentDeleteEvent(val comment: CommentModel)
