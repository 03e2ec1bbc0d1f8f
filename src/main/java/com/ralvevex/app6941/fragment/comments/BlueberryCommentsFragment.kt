/*
 * Blueberry-styled comments screen built on BaseCommentsFragment. After the base view setup it
 * styles the toolbar and status bar, tints the progress bar, send icon and "show more" text with
 * the brand colour, and installs a watcher that recolours the send icon as the input changes.
 * getBaseFeedView turns the feed type code into the matching Blueberry feed view. The two
 * factories store either a feed model or a gallery item as arguments.
 */
package com.ralvevex.app6941.fragment.comments

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.recycler.adapter.comment.BlueberryCommentAdapter
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.model.feed.type
import com.ralvevex.app6941.util.listener.SimpleTextWatcher
import com.ralvevex.app6941.view.feed.BaseFeedView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app6941.view.feed.blueberry.BlueberryFeedVideoView

class BlueberryCommentsFragment : BaseCommentsFragment() {

    /**
     * The custom getter builds a new BlueberryCommentAdapter on every read instead of caching one.
     */
    override val commentAdapter get() = BlueberryCommentAdapter(menuController)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar is looked up only after super.onViewCreated has run, when the fragment's
        // view is attached to the fragment.
        val statusBar: View = this.view!!.findViewById(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // paintViews sets the initial brand tint before the watcher is added. The watcher then
        // only changes the send icon when the text changes.
        paintViews()
        initTextChangeListener()
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                // Empty input gives the brand colour, and any typed character switches the send
                // icon to blueberry blue. For example, typing "a" makes it blue, and deleting it
                // brings back the brand colour.
                val color = if (s.isEmpty()) menuController.getBrandColor() else ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                postCommentView.drawable.colorizeDrawable(color)
            }
        })
    }

    private fun paintViews() {
        val brandColor = menuController.getBrandColor()
        progressBar.indeterminateDrawable.colorizeDrawable(brandColor)
        postCommentView.drawable.colorizeDrawable(brandColor)
        showMore.setTextColor(brandColor)
    }

    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        val accountManager = menuController.getAccountManager()
        // Feed type codes as returned by FeedModel.type()
        return when (feedModel.type(accountManager.isAccountExist)) {
            0 -> BlueberryFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> BlueberryFeedImageView(context!!).setMenuController(menuController)
            2 -> BlueberryFeedVideoView(context!!).setMenuController(menuController)
            3 -> BlueberryFeedMultipleView(context!!).setMenuController(menuController)
            // Codes 4 and 5 share the product view, and codes 7 and 11 share the video hosting
            // view.
            4, 5 -> BlueberryFeedProductView(context!!).setMenuController(menuController)
            6 -> BlueberryFeedUnavailableView(context!!).setMenuController(menuController)
            7, 11 -> BlueberryFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> BlueberryFeedBookingView(context!!).setMenuController(menuController)
            9 -> BlueberryFeedEventView(context!!).setMenuController(menuController)
            10 -> BlueberryFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    override val layoutRes get() = R.layout.fragment_comments_blueberry

    companion object {
        /**
         * Class simple name, usable as a fragment transaction tag.
         */
        val TAG: String = BlueberryCommentsFragment::class.java.simpleName!!
        @JvmStatic
        fun newInstance(feedModel: FeedModel): BlueberryCommentsFragment {
            val commentsFragment = BlueberryCommentsFragment()

            val args = Bundle().apply {
                putParcelable(EXTRA_FEED_MODEL, feedModel)
            }
            commentsFragment.arguments = args
            return commentsFragment
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): BlueberryCommentsFragment {
            val commentsFragment = BlueberryCommentsFragment()

            val args = Bundle().apply {
                putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            }
            commentsFragment.arguments = args
            return commentsFragment
        }
    }
}
