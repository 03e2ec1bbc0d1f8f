/*
 * Builds the Violet-styled comments screen on BaseCommentsFragment, supplying a fixed layout, a
 * lazily created comment adapter and a feed header view chosen by type code. Once the base view
 * exists, it sets up the toolbar and status bar, tints the progress bar, send icon and show-more
 * text with the brand color, and adds row dividers to the recycler. A text watcher on the comment
 * field then retints the send icon, using the brand color while the field is empty and a fixed
 * blue once it has text. The newInstance factories place either a FeedModel or an AlbumFile in the
 * arguments under separate keys.
 */
package com.ralvevex.app6941.fragment.comments

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.text.Editable
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app6941.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.model.feed.type
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.listener.SimpleTextWatcher
import com.ralvevex.app6941.view.feed.BaseFeedView
import com.ralvevex.app6941.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app6941.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app6941.view.feed.violet.VioletFeedEventView
import com.ralvevex.app6941.view.feed.violet.VioletFeedImageView
import com.ralvevex.app6941.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app6941.view.feed.violet.VioletFeedProductView
import com.ralvevex.app6941.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app6941.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app6941.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app6941.view.feed.violet.VioletFeedVideoView

class VioletCommentsFragment : BaseCommentsFragment() {

    /**
     * A stored value fixed at construction, unlike the Substance variant's getter.
     */
    @LayoutRes
    override val layoutRes = R.layout.fragment_comments_violet

    /**
     * lazy builds the adapter on first read and returns that same instance for the rest of this
     * fragment's life.
     */
    override val commentAdapter: BaseCommentAdapter by lazy { VioletCommentAdapter(menuController) }

    /**
     * The title is set directly on the base toolbar.
     */
    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The status bar view is looked up by id in the fragment's view and styled together with
        // the toolbar.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, this.view!!.findViewById<View>(R.id.statusBar))
        // Painting before the watcher is attached gives the send icon the brand tint, which
        // matches what the watcher chooses for an empty field.
        paintViews()

        initTextChangeListener()

        // Adds a vertical-list divider between comment rows, using the fragment's context for the
        // divider drawable.
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {

            // The tint is chosen from the resulting text: typing "a" turns the icon blue, and
            // deleting back to "" restores the brand color. context!! throws if the fragment is
            // detached when the text changes.
            override fun afterTextChanged(s: Editable) {
                val drawable = postCommentView.drawable
                val color = if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
                // Recolors the drawable currently held by postCommentView, so the icon updates
                // without a new drawable being set.
                drawable.colorizeDrawable(color)
            }
        })
    }

    /**
     * Reads brandColor once and applies the same color to all three views.
     */
    private fun paintViews() {
        val brandColor = menuController.brandColor

        progressBar.indeterminateDrawable.colorizeDrawable(brandColor)
        postCommentView.drawable.colorizeDrawable(brandColor)
        showMore.setTextColor(brandColor)
    }

    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The type code depends on whether an account exists. Codes 4 and 5 share the product
        // view, and 7 and 11 share the video hosting view. Any code outside 0 to 11 throws
        // IllegalArgumentException.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> VioletFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> VioletFeedImageView(context!!).setMenuController(menuController)
            2 -> VioletFeedVideoView(context!!).setMenuController(menuController)
            3 -> VioletFeedMultipleView(context!!).setMenuController(menuController)
            4,
            5 -> VioletFeedProductView(context!!).setMenuController(menuController)
            6 -> VioletFeedUnavailableView(context!!).setMenuController(menuController)
            7,
            11 -> VioletFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> VioletFeedBookingView(context!!).setMenuController(menuController)
            9 -> VioletFeedEventView(context!!).setMenuController(menuController)
            10 -> VioletFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not supported")
        }
    }

    companion object {

        /**
         * The simple class name, "VioletCommentsFragment", usable as a tag for this fragment.
         */
        val TAG: String = VioletCommentsFragment::class.java.simpleName!!

        @JvmStatic
        fun newInstance(feedModel: FeedModel): VioletCommentsFragment {
            val fragment = VioletCommentsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): VioletCommentsFragment {
            val fragment = VioletCommentsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = args
            return fragment
        }
    }
}
