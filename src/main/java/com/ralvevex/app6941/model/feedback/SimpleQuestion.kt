package com.ralvevex.app6941.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * A question answered with free text.
 */
@Parcelize
data class SimpleQuestion(val simpleQuestionId: Int = 0,
                          override val text: String? = null) : BaseQuestion()
