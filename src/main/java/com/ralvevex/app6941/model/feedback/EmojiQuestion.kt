package com.ralvevex.app6941.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * A question answered by picking one of its emoji; variants are the image names of the emoji.
 */
@Parcelize
data class EmojiQuestion(val emojiQuestionId: Int = 0,
                         override val text: String? = null,
                         val variants: List<String> = emptyList()) : BaseQuestion()
