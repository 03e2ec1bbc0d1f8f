/*
 * Two Retrofit calls: fetching the feedback questions of a numeric type and posting an answer.
 */
package com.ralvevex.app6941.component.network.api

import com.ralvevex.app6941.model.feedback.AnswerModel
import com.ralvevex.app6941.model.feedback.feedbackmodel.FeedbackModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FeedbackApi {
    /**
     * questionsType is an Int written into the path, so 2 gives Feedback/App/2.
     */
    @GET("Feedback/App/{type}")
    fun getQuestions(@Path("type") questionsType: Int): Deferred<List<FeedbackModel>>

    @POST("Answer/Create")
    fun sendAnswer(@Body body: AnswerModel): Deferred<ResponseBody>
}
