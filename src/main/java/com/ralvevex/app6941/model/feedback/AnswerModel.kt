package com.ralvevex.app6941.model.feedback

/**
 * Body of the feedback answers (all questions of a form at once).
 */
data class AnswerModel(val answers: List<QuestionAnswerBody>)
