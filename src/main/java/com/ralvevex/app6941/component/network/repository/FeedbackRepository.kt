/*
 * Connects FeedbackApi to callback-style calls for fetching questions and sending answers. Both
 * methods pass the caller's Job, callbacks and the shared TokenErrorHandler to the runAsync
 * helpers, and they keep no state of their own.
 */
package com.ralvevex.app6941.component.network.repository

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.FeedbackApi
import com.ralvevex.app6941.model.feedback.AnswerModel
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync

import kotlinx.coroutines.Job

class FeedbackRepository(private val feedbackApi: FeedbackApi,
                         private val tokenErrorHandler: TokenErrorHandler) {
    fun getQuestions(questionsType: FeedbackTarget, job: Job, onSuccess: (List<FeedbackModel>) -> Unit,
                     onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        // The FeedbackTarget's value property, not the enum itself, is what reaches the API.
        feedbackApi.getQuestions(questionsType.value).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendAnswers(body: AnswerModel, job: Job, onSuccess: () -> Unit,
                    onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        // The public name is plural while the API method is sendAnswer, and the whole AnswerModel
        // is sent as one body.
        feedbackApi.sendAnswer(body).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }
}
