/*
 * Turns each action on a feed item's comments screen into one call on the feed repository, passing
 * the inherited job and routing success and error callbacks back to the view. Comment counts are
 * stored locally through a repository created on first use. Sharing joins the item's description
 * with a share link and hands that text, plus the first attachment, to ShareHelper.
 */
package com.ralvevex.app6941.fragment.comments

import android.support.v4.app.Fragment

import com.ralvevex.app6941.activity.base.BaseContract
import com.ralvevex.app6941.db.model.feed.RCommentCounterModel
import com.ralvevex.app6941.db.repository.feed.CommentCounterRepository
import com.ralvevex.app6941.model.comment.EditCommentModel
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.feed.ToggleFeedLikeModel
import com.ralvevex.app6941.util.ShareHelper
import com.ralvevex.app6941.util.extension.model.feed.descriptionByType
import com.ralvevex.app6941.util.extension.model.feed.getFirstAttachment

import timber.log.Timber

class FeedCommentsPresenter(private val view: CommentsContract.View,
                            private val baseContract: BaseContract) : CommentsContract.Presenter() {

    companion object {
        private val TAG = "FeedCommentsPresenter"
    }

    /**
     * Stays null until saveCommentCount first runs; after that the same instance is reused for
     * every later count.
     */
    private var commentCounterRepository: CommentCounterRepository? = null

    override fun saveCommentCount(feedId: Int, count: Int) {
        // The repository is created on first use and closed together with the presenter
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository()
            addCloseable(commentCounterRepository!!)
        }
        commentCounterRepository!!.add(RCommentCounterModel().apply {
            this.feedId = feedId
            this.commentCount = count
        })
    }

    /**
     * Property initializers run during construction, so this is set before any override below can
     * be called, even though it is declared after saveCommentCount.
     */
    private val requestManager = baseContract.feedRepository

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.v(TAG, "postComment, commentsObjectId $commentsObjectId, comment $comment")
        val model = FeedNewCommentModel(commentsObjectId, comment)
        requestManager.postComment(model, job, view::onCommentPostSuccess, view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.v(TAG, "editComment, id $id, comment $comment")
        EditCommentModel(id, comment).let {
            // Inside this lambda, it is the callback's result, not the EditCommentModel; the outer
            // it is shadowed.
            requestManager.editComment(it, job, {
                view.onCommentEditSuccess(it)
            }, view::onCommentRequestError)
        }
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.v(TAG, "deleteComment $comment")
        // Only the id is sent, but the success callback hands the original CommentModel to the
        // view.
        requestManager.deleteComment(comment.id, job, {
            view.onCommentDeleteSuccess(comment)
        }, view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        val model = ToggleFeedLikeModel(itemId)
        // The success result is ignored; only a failure reaches the view.
        requestManager.toggleFeedLike(model, job, {}, view::onToggleLikeError)
    }

    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?, isPagination: Boolean) {
        Timber.v(TAG, "requestCommentsList $commentsObjectId")
        // isPagination is not sent to the repository; it is only passed on to the view with the
        // result.
        requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId, job, {
            view.onCommentsPaginationInfoRequestSuccess(it, isPagination)
        }, view::onCommentsPaginationInfoRequestError)
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        val sharedText = getSharedText(feedModel)
        val serverAttachment = feedModel.getFirstAttachment()
        val fileRepository = baseContract.fileRepository
        val appBrand = baseContract.appConfigStorage().appBrand()
        ShareHelper(fragment, sharedText, serverAttachment, fileRepository, appBrand).share()
    }

    /**
     * The text is the description, a newline, then the link. For example, a description "Hello"
     * and id 42 give "Hello", a line break, and the link built from shareConfig and "42".
     */
    private fun getSharedText(model: FeedModel): String {
        val sharedText = model.descriptionByType()
        val appSettings = baseContract.appConfigStorage().appSettings()
        val shareLink = ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())
        val sb = StringBuilder()
        sb.append(sharedText).append("\n")
        sb.append(shareLink)
        return sb.toString()
    }
}
