/*
 * Wraps each feed, comment, like and report endpoint of FeedApi in a callback-style method. Each
 * method makes its FeedApi call and passes the result to runAsync when onSuccess expects a value,
 * or to runWithoutResultAsync when onSuccess takes no argument. Both helpers also receive the
 * caller's Job and the shared TokenErrorHandler. The only state is the two constructor
 * dependencies, so the methods are independent and can be called in any order. Results reach the
 * caller through onSuccess, or through onFailed with an error code and message.
 */
package com.ralvevex.app6941.component.network.repository

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.FeedApi
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.comment.EditCommentModel
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app6941.model.feed.EditFeedModel
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.feed.LikeModel
import com.ralvevex.app6941.model.feed.NewFeedModel
import com.ralvevex.app6941.model.feed.ReportModel
import com.ralvevex.app6941.model.feed.ToggleFeedLikeModel
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync

import kotlinx.coroutines.Job

import okhttp3.ResponseBody

/**
 * Holds the API and the token error handler that every method passes on, so all feed calls share
 * one error-handling path.
 */
class FeedRepository(private val feedApi: FeedApi,
                     private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * The URL is passed to FeedApi unchanged and the raw ResponseBody is handed to onSuccess, so
     * reading and closing the body is up to the caller.
     */
    fun getWebPage(url: String, job: Job, onSuccess: (responseBody: ResponseBody) -> Unit,
                   onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        feedApi.getWebPage(url).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * feedId is nullable and is forwarded as is, so a null value reaches the API call unchanged.
     */
    fun requestFeedPaginationInfo(feedId: Int?, job: Job,
                                  onSuccess: (PaginationResponse<FeedModel>) -> Unit,
                                  onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        feedApi.getFeedPaginationInfo(feedId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun postFeed(newFeedModel: NewFeedModel, job: Job, onSuccess: (feedModel: FeedModel) -> Unit,
                 onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        feedApi.postFeed(newFeedModel).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike postFeed, which delivers a FeedModel, onSuccess here receives an EditFeedModel.
     */
    fun editFeed(editFeedModel: EditFeedModel, job: Job, onSuccess: (editFeedModel: EditFeedModel) -> Unit,
                 onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        feedApi.editFeed(editFeedModel).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteFeed(feedId: Int, job: Job, onSuccess: () -> Unit,
                   onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        feedApi.deleteFeed(feedId).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getFeedCommentsPaginated(feedId: Int, lastCommentId: Int?, job: Job,
                                 onSuccess: (paginationCommentResponse: PaginationResponse<CommentModel>) -> Unit,
                                 onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        // The middle argument of getFeedCommentsPaginated is always null here, so callers can vary
        // only feedId and lastCommentId.
        feedApi.getFeedCommentsPaginated(feedId, null,
                lastCommentId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun postComment(newCommentModel: FeedNewCommentModel, job: Job,
                    onSuccess: (commentModel: CommentModel) -> Unit,
                    onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        feedApi.postComment(newCommentModel).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun editComment(editCommentModel: EditCommentModel, job: Job, onSuccess: () -> Unit,
                    onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        // Comment edits, comment deletes, feed deletes, like toggles and reports all use
        // runWithoutResultAsync, so their onSuccess carries no data and callers must update local
        // state themselves.
        feedApi.editComment(editCommentModel).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteComment(commentId: Int, job: Job, onSuccess: () -> Unit,
                      onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        feedApi.deleteComment(commentId).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getFeedLikes(feedId: Int, job: Job, onSuccess: (feedLikes: List<LikeModel>) -> Unit,
                     onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        feedApi.getFeedLikes(feedId).runAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun toggleFeedLike(model: ToggleFeedLikeModel, job: Job, onSuccess: () -> Unit,
                       onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        feedApi.toggleFeedLike(model).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

    fun reportFeed(model: ReportModel, job: Job, onSuccess: () -> Unit,
                   onFailed: (errorCode: Int, errorMsg: String) -> Unit) {
        feedApi.reportFeed(model).runWithoutResultAsync(job, onSuccess, onFailed, tokenErrorHandler)
    }

}
