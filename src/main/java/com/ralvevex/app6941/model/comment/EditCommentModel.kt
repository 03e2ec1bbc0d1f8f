package com.ralvevex.app6941.model.comment

/**
 * Body of a comment edit: the comment and its new text.
 */
data class EditCommentModel(val id: Int,
                            val text: String)
