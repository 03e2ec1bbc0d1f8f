/*
 * Retrofit calls for the feed: paged posts, creating, editing and deleting a post, likes and
 * reports, and paged, editable comments. It can also fetch any web page by URL. Paging and post
 * creation, editing and deletion use v2 paths, while likes, reports and comments use the older
 * Feed paths and the Comment path.
 */
package com.ralvevex.app6941.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {
    /**
     * A null feedId leaves feedId out of the query, so the request is just v2/Feed/App/Pagination.
     */
    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") feedId: Int?): Deferred<PaginationResponse<FeedModel>>

    /**
     * The edit reply is parsed as an EditFeedModel, not a FeedModel, so callers get back the edit
     * shape rather than a full post.
     */
    @PUT("v2/Feed/Client")
    fun editFeed(@Body feed: EditFeedModel): Deferred<EditFeedModel>

    @POST("v2/Feed/App")
    fun postFeed(@Body feed: NewFeedModel): Deferred<FeedModel>

    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>

    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int): Deferred<List<LikeModel>>

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>

    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    /**
     * count and commentId are each omitted when null. For example, feedId 5 with count 10 and no
     * commentId requests Feed/5/CommentsPaginated?count=10.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(@Path("id") feedId: Int,
                                 @Query("count") count: Int?,
                                 @Query("commentId") commentId: Int?): Deferred<PaginationResponse<CommentModel>>
}
