/*
 * Retrofit calls for the gallery: paged albums, paged files of one album or of all albums, likes
 * and share counting on a file, and paged comments that can be posted, edited and deleted. Each
 * list call takes an optional id and count and returns a PaginationResponse.
 */
package com.ralvevex.app6941.component.network.api

import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.comment.EditCommentModel
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {
    /**
     * Both query values are nullable and omitted when null, so getGalleryAlbums(null, null)
     * requests bare v2/Album.
     */
    @GET("v2/Album")
    fun getGalleryAlbums(@Query("id") id: Int?,
                         @Query("count") count: Int?): Deferred<PaginationResponse<Album>>

    /**
     * albumId is nullable too. When it is null, the query matches the AlbumFiles/All call but goes
     * to the v2 path.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(@Query("albumId") albumId: Int?,
                             @Query("id") id: Int?,
                             @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(@Query("id") id: Int?,
                                @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(@Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel): Deferred<ResponseBody>

    /**
     * Incrementing shares is a POST with no body; the file id goes only in the path.
     */
    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>

    /**
     * The parameter named albumId fills {albumFileId}, since Retrofit binds by the annotation
     * value. id and count go in the query, so (12, null, 20) requests
     * AlbumFile/Comments/12?count=20.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(@Path("albumFileId") albumId: Int,
                                                  @Query("id") id: Int?,
                                                  @Query("count") count: Int?): Deferred<PaginationResponse<CommentModel>>

    /**
     * Creating, editing and deleting comments share the AlbumFileComment path and differ by
     * method. Only creation returns a parsed CommentModel.
     */
    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>
}
