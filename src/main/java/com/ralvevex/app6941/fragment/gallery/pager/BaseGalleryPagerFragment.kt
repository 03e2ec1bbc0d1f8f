/*
 * Shows album files as a horizontal, snapping pager, with like, comment and share controls for the
 * page in view. createArguments packs the item list and start index, and onViewCreated reads them
 * back and builds the presenter, recycler and counters. lastVisiblePosition is the index that
 * every click handler, counter refresh and scroll callback treats as the current page. A like is
 * applied to the model and the UI before the presenter request is sent, and an error reply or an
 * onStop with no reply yet reverses it through likePendingPosition. A share keeps its ShareHelper
 * in a field so permission results and onPause can reach it.
 */
package com.ralvevex.app6941.fragment.gallery.pager

import android.app.Activity
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.model.file.ServerAttachmentType
import com.ralvevex.app6941.model.gallery.AlbumFileType
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.model.tool.ShareMessageBuilder
import com.ralvevex.app6941.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app6941.util.ScrollLinearLayoutManager
import com.ralvevex.app6941.util.ShareHelper
import com.ralvevex.app6941.util.extension.android.castActivity
import com.ralvevex.app6941.util.extension.android.optionalView
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.initActionBar
import com.ralvevex.app6941.util.preventMultipleClick
import com.ralvevex.app6941.util.toast.showErrorToast

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_gallery_pager.*
import timber.log.Timber

/**
 * Subclasses supply only the layout through getLayoutId. That layout must contain every view used
 * through the synthetic accessors (recycler, likeLayout, shareText and so on).
 */
abstract class BaseGalleryPagerFragment : BaseFragment(),
        GalleryPagerContract.View {

    companion object {

        @JvmStatic
        val TAG: String = BaseGalleryPagerFragment::class.java.simpleName!!

        private const val ITEMS_EXTRA = "ITEMS_EXTRA"
        private const val POSITION_EXTRA = "POSITION_EXTRA"

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int): Bundle {
            val args = Bundle()
            // The list must be a Serializable implementation, because onViewCreated casts the
            // value under this key straight back to List<AlbumFile>.
            args.putSerializable(ITEMS_EXTRA, items as Serializable)
            args.putInt(POSITION_EXTRA, pos)
            return args
        }
    }

    /**
     * This is nullable and onResume treats it that way, but the default initActionBar asserts it
     * is present, so a layout without a toolbar needs that method overridden.
     */
    private val toolbar: Toolbar? by optionalView(R.id.toolbar)
    protected lateinit var menuController: MenuController

    private lateinit var layoutManager: ScrollLinearLayoutManager
    private lateinit var adapter: GalleryPagerAdapter
    private lateinit var presenter: GalleryPagerContract.Presenter
    private lateinit var items: List<AlbumFile>
    private lateinit var likeAnimation: Animation
    /**
     * Starts at POSITION_EXTRA and changes only when scrolling goes idle on a different, fully
     * visible item.
     */
    private var lastVisiblePosition: Int = 0
    /**
     * True from the moment a like request is sent until its success or error callback runs. onStop
     * uses it to undo a toggle that got no answer.
     */
    private var likeToggleReceiving: Boolean = false
    /**
     * Records which item was toggled, because the user may swipe away before the reply arrives and
     * rollbackLike must target that item.
     */
    private var likePendingPosition: Int = 0
    private var shareHelper: ShareHelper? = null

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The host activity is used as the MenuController, so it is available to onViewCreated and
        // to every listener after attachment.
        menuController = activity!!.castActivity(MenuController::class.java)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // One setting hides both the like and comment controls together. The share control is
        // always shown.
        val hideCommentsAndLikes = menuController.appConfigStorage().appSettings().hideCommentsAndLikes
        likeLayout.setVisible(!hideCommentsAndLikes)
        commentsLayout.setVisible(!hideCommentsAndLikes)
        setListeners()

        commentsButton.setImageDrawable(ContextCompat.getDrawable(activity!!, menuController.getGalleryTemplate().getCommentDrawable()))

        shareText.text = menuController.getGalleryTemplate().getShareString(resources)

        initActionBar()

        // The presenter, items and start index must be set before initRecyclerView and
        // updateCounters run. Click listeners registered earlier only use them once a tap happens.
        presenter = GalleryPagerPresenter(this, menuController)
        items = arguments!!.getSerializable(ITEMS_EXTRA) as List<AlbumFile>
        lastVisiblePosition = arguments!!.getInt(POSITION_EXTRA)

        likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)

        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)
    }

    open fun initActionBar() {
        initActionBar(menuController, toolbar!!)
    }

    private fun setListeners() {
        likeLayout.setOnClickListener {
            Timber.d("onLikeClicked")
            view!!.preventMultipleClick()
            // Order matters here. The position is saved first, then the model and counters are
            // toggled, and only then is the request flagged as pending and sent.
            likePendingPosition = lastVisiblePosition
            toggleLike()
            likeToggleReceiving = true
            presenter.requestToggleLike(currentItem().id)
        }

        commentsLayout.setOnClickListener {
            Timber.d("onCommentsClicked")
            view!!.preventMultipleClick()
            menuController.navigationController.goComments(currentItem())
        }

        shareLayout.setOnClickListener {
            Timber.d("onShareClicked")
            view!!.preventMultipleClick()

            presenter.requestIncrementAmountOfShares(currentItem().id)

            val shareMsg = ShareMessageBuilder.createShareGalleryMessage(context!!, menuController.appConfigStorage().appSettings().shareConfig.getApp())

            // Any album type other than IMAGE or VIDEO is shared as an image.
            val currentFile = items[lastVisiblePosition]
            val fileType = when (currentFile.type) {
                AlbumFileType.IMAGE -> ServerAttachmentType.IMAGE
                AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                else -> ServerAttachmentType.IMAGE
            }
            val serverAttachment = ServerAttachment(fileName = currentFile.fileName, type = fileType)

            val appBrand = menuController.appConfigStorage().appBrand()
            shareHelper = ShareHelper(this, shareMsg, serverAttachment, menuController.getFileRepository(), appBrand)
            shareHelper!!.share()
        }
    }

    private fun initRecyclerView(selectedPosition: Int) {
        recycler.setHasFixedSize(true)
        layoutManager = ScrollLinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler.layoutManager = layoutManager
        adapter = GalleryPagerAdapter(menuController)
        { shouldDisableScroll ->  layoutManager.isScrollEnabled = !shouldDisableScroll }
        adapter.addAll(items)
        recycler.adapter = adapter
        // Snapping makes each fling settle on a single page, so the first completely visible item
        // is the current page.
        PagerSnapHelper().attachToRecyclerView(recycler)
        recycler.scrollToPosition(selectedPosition)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // For example, when swiping from page 2 to page 3, no change is made until the
                // state reaches IDLE. At that point the fully visible position is 3, which differs
                // from 2, so page 2 is rebound, the counters show item 3 and the index becomes 3.
                // NO_POSITION, returned when no item is fully visible, is ignored.
                val newSelectedPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) &&
                        (newSelectedPosition != lastVisiblePosition) &&
                        (newSelectedPosition != RecyclerView.NO_POSITION)) {
                    // The page being left is rebound through the adapter before the index moves
                    // on.
                    adapter.notifyItemChanged(lastVisiblePosition)
                    updateCounters(newSelectedPosition)
                    lastVisiblePosition = newSelectedPosition
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[${requestCode}]")
        // The helper handles a single permission result and is then dropped, so later results from
        // other requests are not passed to it.
        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun onResume() {
        super.onResume()
        toolbar?.title = ""
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // Any running share task is asked to stop, but the helper stays in place for a permission
        // result that may still arrive.
        shareHelper?.attemptCancelTask()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")

        // A like that got no reply before the fragment stops is reversed locally, so the screen
        // does not keep an unconfirmed change.
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            rollbackLike()
        }
    }

    internal fun updateCounters(position: Int) {
        Timber.d("updateCounters")
        // The position must be a valid index into items.
        val currentFile = items[position]
        updateLikeIndicator(currentFile)
        updateCommentsCounter(currentFile)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        likesCount.text = menuController.getGalleryTemplate().getLikeString(resources, item.amountOfLikes)
        likeButton.setImageResource(if (item.isLiked) R.drawable.ic_gallery_like_pressed else R.drawable.ic_gallery_like_normal)
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        commentsCount.text = menuController.getGalleryTemplate().getCommentString(resources, item.amountOfComments)
    }

    private fun toggleLike() {
        // updateCounters re-reads the current item, so the indicator shows whatever the presenter
        // changed on it.
        presenter.updateLikesInModel(currentItem())
        updateCounters(lastVisiblePosition)
    }

    private fun rollbackLike() {
        // This applies the same model update to the item saved at click time. The counters are
        // then refreshed for the page now in view, which can be a different item if the user has
        // swiped.
        presenter.updateLikesInModel(items[likePendingPosition])
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem() = items[lastVisiblePosition]

    override fun getPresenter(): BasePresenter? = presenter

    override fun onToggleLikeSuccess() {
        // Clearing the flag keeps the optimistic change, so onStop will not reverse it.
        likeToggleReceiving = false
    }

    override fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?) {
        likeToggleReceiving = false
        showErrorToast(context!!, errorId, errorMsg)
        // The flag is cleared before the rollback, matching the handling in onStop.
        rollbackLike()
    }

    override fun startLikeAnimation() {
        animatedLike.visibility = View.VISIBLE

        // The listener is replaced on every call and hides the overlay when the animation
        // finishes, so it is visible only while animating.
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                animatedLike.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        animatedLike.startAnimation(likeAnimation)
    }

    /**
     * The navigation drawer is disabled while the pager is shown.
     */
    override fun isDrawerEnabled(): Boolean = false
}
