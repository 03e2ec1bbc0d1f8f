/*
 * Builds the Substance-styled comments screen on top of BaseCommentsFragment by supplying its
 * layout, comment adapter, toolbar title handling and the header view for the commented item.
 * After the base view setup, the Substance toolbar layout is initialised with the shared
 * menuController and the base toolbar. getBaseFeedView turns the feed model's type code into a
 * matching Substance feed view, and every such view gets the same menuController. The two
 * newInstance factories store either a FeedModel or an AlbumFile in the fragment arguments, each
 * under its own key.
 */
package com.ralvevex.app6941.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app6941.recycler.adapter.comment.SubstanceCommentAdapter
import com.ralvevex.app6941.util.extension.model.feed.type
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.feed.BaseFeedView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app6941.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceCommentsFragment() : BaseCommentsFragment() {

    /**
     * A custom getter with no backing field, so every read constructs a fresh
     * SubstanceCommentAdapter bound to menuController.
     */
    override val commentAdapter: BaseCommentAdapter
        get() = SubstanceCommentAdapter(menuController)

    override val layoutRes: Int
        get() = R.layout.fragment_comments_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the base setup comes first; the SubstanceToolbarLayout
        // is found in the fragment's view by id and passed along with the base toolbar.
        initSubstanceToolbar(menuController, this.view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar), toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // The title goes to the SubstanceToolbarLayout, not the base toolbar; view!! throws if
        // this is called while the fragment has no view.
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // The type code depends on whether an account exists; for example, 5 yields a product
        // view, 11 a video hosting view, and 12 reaches the else branch and throws. context!!
        // throws if the fragment is not attached.
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> SubstanceFeedTextOnlyView(context!!).setMenuController(menuController)
            1 -> SubstanceFeedImageView(context!!).setMenuController(menuController)
            2 -> SubstanceFeedVideoView(context!!).setMenuController(menuController)
            3 -> SubstanceFeedMultipleView(context!!).setMenuController(menuController)
            4,
            5 -> SubstanceFeedProductView(context!!).setMenuController(menuController)
            6 -> SubstanceFeedUnavailableView(context!!).setMenuController(menuController)
            7,
            11 -> SubstanceFeedVideoHostingView(context!!).setMenuController(menuController)
            8 -> SubstanceFeedBookingView(context!!).setMenuController(menuController)
            9 -> SubstanceFeedEventView(context!!).setMenuController(menuController)
            10 -> SubstanceFeedCouponView(context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(feedModel: FeedModel): SubstanceCommentsFragment {
            val fragment = SubstanceCommentsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_FEED_MODEL, feedModel)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): SubstanceCommentsFragment {
            val fragment = SubstanceCommentsFragment()
            val args = Bundle()
            args.putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            fragment.arguments = args
            return fragment
        }
    }
}
