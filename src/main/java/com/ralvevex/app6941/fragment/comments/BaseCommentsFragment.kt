package com.ralvevex.app6941.fragment.comments

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.comment.EditCommentModel
import com.ralvevex.app6941.model.comment.commentmodel.CommentModel
import com.ralvevex.app6941.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app6941.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.hideKeyboard
import com.ralvevex.app6941.util.preventMultipleClick
import com.ralvevex.app6941.util.showKeyboard
import com.ralvevex.app6941.util.toast.ToastType
import com.ralvevex.app6941.util.toast.showErrorToast
import com.ralvevex.app6941.util.toast.showToast
import com.ralvevex.app6941.view.feed.BaseFeedView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Comments of one feed post or one gallery file: the post on top (for a feed post), a like and
 * share row, the comment list with "show more" for older pages, and a field to write, or edit,
 * a comment. Subclasses give the layout, the adapter, the feed view by type and the title.
 */
abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {

    @get:LayoutRes
    protected abstract val layoutRes: Int

    protected abstract val commentAdapter: BaseCommentAdapter

    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView

    abstract fun setToolbarTitle(title: String)

    protected lateinit var menuController: MenuController

    private lateinit var presenter: CommentsContract.Presenter
    private lateinit var viewModel: LikableAndSharableViewModel
    private lateinit var adapter: BaseCommentAdapter

    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerView by view(R.id.recycler)
    val progressBar: ProgressBar by view(R.id.progress_bar)
    val showMore: TextView by view(R.id.show_more)
    val commentEditView: EditText by view(R.id.comment_edit)
    val postCommentView: ImageView by view(R.id.post_comment)
    private val headerContainer: ViewGroup by view(R.id.header_container)
    private val likeButton: ImageView by view(R.id.comments_like_button)
    private val likesCountView: TextView by view(R.id.comments_likes_count)
    private val shareButton: View by view(R.id.comments_share_button)

    private var feedModel: FeedModel? = null
    private var galleryItem: AlbumFile? = null

    /**
     * The comment being edited; null while a new comment is written.
     */
    private var editingComment: CommentModel? = null

    /**
     * Comments of the post or file, counted from its model and moved by each post and delete.
     */
    private var commentsCount = 0

    private val commentsObjectId: Int
        get() = feedModel?.id ?: galleryItem!!.id

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        EventBus.getDefault().register(this)

        // newInstance puts exactly one of the two models into the arguments.
        feedModel = arguments?.getParcelable(EXTRA_FEED_MODEL)
        galleryItem = arguments?.getParcelable(EXTRA_GALLERY_ITEM)
        presenter = if (feedModel != null) {
            FeedCommentsPresenter(this, menuController)
        } else {
            GalleryCommentsPresenter(this, menuController)
        }
        viewModel = LikableAndSharableViewModel(feedModel, galleryItem, presenter, this)
        commentsCount = feedModel?.commentsCount ?: galleryItem!!.amountOfComments

        initHeader()
        initSocialRow()
        initRecycler()

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        showMore.setOnClickListener {
            // Older comments are asked for after the last one shown.
            progressBar.setVisible(true)
            presenter.requestCommentsPaginationInfo(commentsObjectId, adapter.lastCommentId, PAGE_SIZE, true)
        }
        postCommentView.setOnClickListener { onPostCommentClicked() }

        requestFirstPage()
    }

    private fun initHeader() {
        val model = feedModel ?: return
        val baseFeedView = getBaseFeedView(model)
        headerContainer.addView(baseFeedView)
        baseFeedView.bindModel(model)
    }

    private fun initSocialRow() {
        val hideCommentsAndLikes = menuController.appConfigStorage().appSettings().hideCommentsAndLikes
        likeButton.setVisible(!hideCommentsAndLikes)
        likesCountView.setVisible(!hideCommentsAndLikes)
        likeButton.setOnClickListener {
            preventMultipleClick(likeButton)
            viewModel.liked = !viewModel.liked
            updateLikeViews()
        }
        shareButton.setOnClickListener {
            preventMultipleClick(shareButton)
            viewModel.share()
        }
        updateLikeViews()
    }

    private fun updateLikeViews() {
        val likesCount = viewModel.likesCount
        likesCountView.text = resources.getQuantityString(R.plurals.LIKE, likesCount, likesCount)
        likeButton.setImageResource(if (viewModel.liked) R.drawable.ic_gallery_like_pressed else R.drawable.ic_gallery_like_normal)
    }

    private fun initRecycler() {
        // The adapter is read once: a subclass may build a new one on every read.
        adapter = commentAdapter
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.isNestedScrollingEnabled = false
        recycler.adapter = adapter
    }

    private fun requestFirstPage() {
        progressBar.setVisible(true)
        presenter.requestCommentsPaginationInfo(commentsObjectId, null, PAGE_SIZE, false)
    }

    private fun onPostCommentClicked() {
        val text = commentEditView.text.toString().trim()
        if (text.isEmpty()) {
            showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.ERROR)
            return
        }
        preventMultipleClick(postCommentView)
        progressBar.setVisible(true)
        val comment = editingComment
        if (comment != null) {
            presenter.editComment(comment.id, text)
        } else {
            presenter.postComment(commentsObjectId, text)
        }
    }

    private fun finishInput() {
        editingComment = null
        commentEditView.setText("")
        activity.hideKeyboard()
    }

    /**
     * Keeps the post's or file's count in step and stores it for the list behind this screen.
     */
    private fun changeCommentsCount(delta: Int) {
        commentsCount = Math.max(0, commentsCount + delta)
        feedModel?.commentsCount = commentsCount
        galleryItem?.amountOfComments = commentsCount
        presenter.saveCommentCount(commentsObjectId, commentsCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived(event = [$event])")
        editingComment = event.comment
        adapter.updateEditingComment(event.comment.id)
        commentEditView.setText(event.comment.text ?: "")
        commentEditView.setSelection(commentEditView.text.length)
        commentEditView.requestFocus()
        showKeyboard(activity!!, commentEditView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived(event = [$event])")
        progressBar.setVisible(true)
        presenter.deleteComment(event.comment)
    }

    override fun onRefresh() {
        Timber.d("onRefresh()")
        requestFirstPage()
    }

    override fun onResume() {
        super.onResume()
        // Set here, after the subclass has set its toolbar up in onViewCreated.
        setToolbarTitle(getString(R.string.COMMENTS))
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.isRefreshing = false
        activity.hideKeyboard()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun getPresenter(): BasePresenter? = presenter

    override fun isDrawerEnabled() = false

    override fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>, isPagination: Boolean) {
        Timber.v(TAG, "onCommentsPaginationInfoRequestSuccess")
        progressBar.setVisible(false)
        refreshLayout.isRefreshing = false
        // A next page is appended; a first load or a refresh replaces the list.
        if (isPagination) {
            adapter.updateList(galleryComment.data)
        } else {
            adapter.add(galleryComment.data)
        }
        showMore.setVisible(!galleryComment.isLast)
    }

    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onCommentsPaginationInfoRequestError")
        progressBar.setVisible(false)
        refreshLayout.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.v(TAG, "onCommentPostSuccess")
        progressBar.setVisible(false)
        finishInput()
        adapter.add(newComment)
        recycler.scrollToPosition(adapter.itemCount - 1)
        // The list lies whole in a scrolling parent: once the new row is laid out, the parent brings it into view at once, as scrollToPosition does.
        val list = recycler
        list.post { list.layoutManager?.findViewByPosition(adapter.itemCount - 1)?.run { requestRectangleOnScreen(Rect(0, 0, width, height), true) } }
        changeCommentsCount(1)
    }

    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.v(TAG, "onCommentEditSuccess")
        progressBar.setVisible(false)
        finishInput()
        adapter.edit(editComment.id, editComment.text)
    }

    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.v(TAG, "onCommentDeleteSuccess")
        progressBar.setVisible(false)
        // Deleting the comment under edit ends the editing.
        if (editingComment?.id == comment.id) {
            finishInput()
            adapter.updateEditingComment(null)
        }
        if (adapter.delete(comment) != null) {
            changeCommentsCount(-1)
        }
    }

    override fun onCommentRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onCommentRequestError")
        progressBar.setVisible(false)
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onToggleLikeError")
        showErrorToast(context!!, errorId, errorMsg)
        // The like was shown at once; it goes back to the state the server keeps.
        // The stored count moves against the local offset, so the shown count is the old one.
        feedModel?.let {
            it.isLiked = !it.isLiked
            it.likesCount += if (it.isLiked) 1 else -1
        }
        galleryItem?.let {
            it.isLiked = !it.isLiked
            it.amountOfLikes += if (it.isLiked) 1 else -1
        }
        updateLikeViews()
    }

    companion object {
        /**
         * Simple class name of the base: the back-stack tag of every comments screen.
         */
        val TAG: String = BaseCommentsFragment::class.java.simpleName

        const val EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
        const val EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"

        /**
         * Comments asked for per page.
         */
        private const val PAGE_SIZE = 20
    }
}
