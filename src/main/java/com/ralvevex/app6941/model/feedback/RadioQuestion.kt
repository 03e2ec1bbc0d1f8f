package com.ralvevex.app6941.model.feedback

import kotlinx.android.parcel.Parcelize

/**
 * A question answered by picking one of its choices.
 */
@Parcelize
data class RadioQuestion(val radioQuestionId: Int = 0,
                         override val text: String? = null,
                         val radioButtons: List<RadioButtonModel> = emptyList()) : BaseQuestion()
