/*
 * Forwards gallery requests (album lists, album items, comments on an album file, likes and share
 * counts) from callers to GalleryApi. Each method builds one GalleryApi call from its arguments.
 * It hands that call, with the caller's Job, success and failure callbacks and the shared
 * TokenErrorHandler, to runAsync when a response value is passed on, or to runWithoutResultAsync
 * when success carries none. The class keeps no state beyond its two constructor dependencies, so
 * the methods need no call order. No method returns anything, so results reach callers only
 * through the callbacks.
 */
package com.ralvevex.app6941.component.network.repository

import com.ralvevex.app6941.component.network.TokenErrorHandler
import com.ralvevex.app6941.component.network.api.GalleryApi
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.comment.EditCommentModel
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.util.extension.runAsync
import com.ralvevex.app6941.util.extension.runWithoutResultAsync
import kotlinx.coroutines.Job

/**
 * Both dependencies are fixed at construction, and the same tokenErrorHandler instance is passed
 * along with every request this class makes.
 */
class GalleryRepository(private val galleryApi: GalleryApi,
                        private val tokenErrorHandler: TokenErrorHandler) {

    /**
     * id and count are forwarded unchanged with no defaults supplied here, so what a null value
     * means is left to GalleryApi.
     */
    fun getGalleryAlbums(
        id: Int?,
        count: Int?,
        job: Job,
        onSuccess: (PaginationResponse<Album>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        // Kotlin evaluates galleryApi.getGalleryAlbums(...) on the calling thread before runAsync
        // is entered; runAsync receives the value that call returns.
        runAsync(galleryApi.getGalleryAlbums(id = id,
            count = count),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * All three values are passed as named arguments, so reordering this method's parameters
     * cannot silently swap albumId with the paging values id and count.
     */
    fun getGalleryAlbumItems(
        albumId: Int?,
        id: Int?,
        count: Int?,
        job: Job,
        onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runAsync(galleryApi.getGalleryAlbumItems(albumId = albumId,
            id = id,
            count = count),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Differs from getGalleryAlbumItems only in passing no album id; the nullable id and count
     * paging values are handled the same way.
     */
    fun getGalleryAlbumAllItems(
        id: Int?,
        count: Int?,
        job: Job,
        onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
        onFailed: (Int, String?) -> Unit
    ) {
        runAsync(galleryApi.getGalleryAlbumAllItems(
            id = id,
            count = count
        ),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * albumFileId is sent under the API's albumId parameter name; success delivers a
     * PaginationResponse of CommentModel.
     */
    fun getGalleryAlbumFileCommentsPaginationInfo(albumFileId: Int,
                                                  id: Int?,
                                                  count: Int?,
                                                  job: Job,
                                                  onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                                  onFailed: (Int, String?) -> Unit) {
        runAsync(galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumId = albumFileId,
            id = id,
            count = count),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Success delivers one CommentModel, while the edit and delete calls below report success
     * through callbacks that take no argument.
     */
    fun postGalleryComment(newCommentModel: GalleryNewCommentModel,
                           job: Job,
                           onSuccess: (CommentModel) -> Unit,
                           onFailed: (Int, String?) -> Unit) {
        runAsync(galleryApi.postGalleryComment(newCommentModel),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * The whole EditCommentModel is forwarded as given; no response value reaches onSuccess,
     * because it is routed through runWithoutResultAsync.
     */
    fun editGalleryComment(editCommentModel: EditCommentModel,
                           job: Job,
                           onSuccess: () -> Unit,
                           onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(galleryApi.editGalleryComment(editCommentModel),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Only the comment id is sent, and any failure reaches onFailed as an Int and a nullable
     * String, as in every other method of this class.
     */
    fun deleteGalleryComment(commentId: Int,
                             job: Job,
                             onSuccess: () -> Unit,
                             onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(galleryApi.deleteGalleryComment(commentId),
            job,
            onSuccess,
            onFailed,
            tokenErrorHandler)
    }

    /**
     * Nothing here reads the current like state; the model is forwarded unchanged, so which way
     * the toggle goes depends only on that model and on the API.
     */
    fun toggleAlbumItemLike(model: ToggleAlbumItemLikeModel,
                            job: Job,
                            onSuccess: () -> Unit,
                            onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(galleryApi.toggleAlbumItemLike(model), job, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Each call sends one request with just the item id, and nothing here stops repeated calls
     * from sending several increments.
     */
    fun incrementAmountOfShares(albumItemId: Int,
                                job: Job,
                                onSuccess: () -> Unit,
                                onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(galleryApi.incrementAmountOfShares(albumItemId), job, onSuccess, onFailed, tokenErrorHandler)
    }
}
