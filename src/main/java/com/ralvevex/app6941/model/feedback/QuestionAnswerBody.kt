package com.ralvevex.app6941.model.feedback

/**
 * The client's answer to one question.
 */
data class QuestionAnswerBody(val answer: String?,
                              val questionId: Int,
                              val clientId: Int)
