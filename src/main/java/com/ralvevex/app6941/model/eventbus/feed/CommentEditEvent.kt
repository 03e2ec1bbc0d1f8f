/*
 * Wraps one CommentModel; data-class equality and copy depend on that single comment.
 */
package com.ralvevex.app6941.model.eventbus.feed

import com.ralvevex.app6941.model.comment.commentmodel.CommentModel

data class CommentEditEvent(val comment: CommentModel)
