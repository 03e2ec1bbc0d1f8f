/*
 * Gallery version of the comments presenter: each action the view triggers builds a request model,
 * passes it to the gallery repository with the presenter's job, and sends the result back through
 * view callbacks. Success callbacks either forward the repository response or return the caller's
 * own input to the view. Errors go to the view's error methods. Sharing does not touch the
 * repository; it builds a message and an image attachment and hands them to ShareHelper.
 */
package com.ralvevex.app6941.fragment.comments

import android.support.v4.app.Fragment

import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.component.network.repository.GalleryRepository
import com.ralvevex.app6941.model.comment.EditCommentModel
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.model.tool.ShareMessageBuilder
import com.ralvevex.app6941.util.ShareHelper

import timber.log.Timber

class GalleryCommentsPresenter(private val view: CommentsContract.View,
                               private val baseContract: BaseContract) : CommentsContract.Presenter() {

    private val galleryRepository: GalleryRepository = baseContract.galleryRepository

    override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, isPagination: Boolean) {
        Timber.v(TAG, "requestCommentsPaginationInfo " + albumFileId)
        // isPagination is not sent to the repository; the closure captures it and returns it
        // unchanged with the response.
        this.galleryRepository.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count, this.job, { albumFileCommentsPaginationInfoResponse ->
            view.onCommentsPaginationInfoRequestSuccess(albumFileCommentsPaginationInfoResponse, isPagination)
        }, view::onCommentsPaginationInfoRequestError)
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.v(TAG, "postComment, commentsObjectId " + commentsObjectId + ", comment " + comment)
        val newCommentModel = GalleryNewCommentModel(commentsObjectId, comment)
        // Here the repository result goes straight to onCommentPostSuccess, unlike edit and
        // delete, which report their own inputs.
        this.galleryRepository.postGalleryComment(newCommentModel, this.job, view::onCommentPostSuccess, view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.v(TAG, "editComment, id " + id + ", comment " + comment)
        val editCommentModel = EditCommentModel(id, comment)
        // The success lambda ignores any response and reports the locally built editCommentModel,
        // so the view gets back exactly the id and text it submitted.
        this.galleryRepository.editGalleryComment(editCommentModel, this.job, {
            view.onCommentEditSuccess(editCommentModel)
        }, view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.v(TAG, "deleteComment " + comment)
        // Only comment.id is sent, but the whole CommentModel is passed back on success so the
        // view can find and remove that entry.
        this.galleryRepository.deleteGalleryComment(comment.id, this.job, {
            view.onCommentDeleteSuccess(comment)
        }, view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        Timber.v(TAG, "requestToggleLike")
        val model = ToggleAlbumItemLikeModel(itemId)
        // Success does nothing here; the view only hears about failures, so any optimistic like
        // state must already have been applied by the caller.
        this.galleryRepository.toggleAlbumItemLike(model, this.job, {}, view::onToggleLikeError)
    }

    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        // The !! throws if the fragment has no context, for example when it is not attached.
        val message = ShareMessageBuilder.createShareGalleryMessage(fragment.context!!, this.baseContract.appConfigStorage().appSettings().shareConfig.app)
        val filename = galleryItem.fileName
        // Every gallery share is sent as an image attachment, whatever the file's name or kind.
        val serverAttachment = ServerAttachment(fileName = filename, type = ServerAttachmentType.IMAGE)
        val helper = ShareHelper(fragment, message, serverAttachment, this.baseContract.fileRepository, this.baseContract.appConfigStorage().appBrand())
        helper.share()
    }

    /**
     * Gallery comment counts are not stored; this override does nothing.
     */
    override fun saveCommentCount(commentsObjectId: Int, count: Int) {
    }

    companion object {
        private val TAG = "GalleryCommentsPresenter"
    }
}
