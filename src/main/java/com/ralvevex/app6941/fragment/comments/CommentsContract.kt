/*
 * Defines the contract between a comments screen and its presenter. The presenter loads paged
 * comments for an object id, posts, edits and deletes comments, toggles likes and saves a comment
 * count. The view gets one callback for each outcome. Error callbacks take a nullable string
 * resource id and a nullable message.
 */
package com.ralvevex.app6941.fragment.comments

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.comment.EditCommentModel
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile

interface CommentsContract {

    interface View: OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onCommentDeleteSuccess(comment: CommentModel)
        fun onCommentPostSuccess(newComment: CommentModel)
        fun onCommentEditSuccess(editComment: EditCommentModel)
        fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>, isPagination: Boolean)
        fun onCommentsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * isPagination is handed back in onCommentsPaginationInfoRequestSuccess so the view can
         * append a page or replace the list.
         */
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int, id: Int?, count: Int?, isPagination: Boolean)
        abstract fun deleteComment(comment: CommentModel)
        abstract fun postComment(commentsObjectId: Int, comment: String)
        abstract fun editComment(id: Int, comment: String)
        abstract fun requestToggleLike(itemId: Int)
        /**
         * Sharing is open with an empty body, so a presenter that does not override it does
         * nothing when asked to share.
         */
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        }

        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        }
        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)
    }

}
