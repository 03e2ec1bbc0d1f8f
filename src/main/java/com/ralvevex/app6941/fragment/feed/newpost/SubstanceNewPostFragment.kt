/*
 * This is the Substance-styled version of the new-post screen. It gives BaseNewPostFragment its
 * layout, a two-column attachment grid, its own Open Graph preview view and its toolbar handling.
 * newInstance stores the optional post being edited under EDITING_FEED_EXTRA, and this value is
 * null when a new post is being written.
 */
package com.ralvevex.app6941.fragment.feed.newpost

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.feed.BaseNewPostOgView
import com.ralvevex.app6941.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout
import kotlinx.android.synthetic.main.fragment_new_post_substance.view.substanceToolbar
import timber.log.Timber

class SubstanceNewPostFragment : BaseNewPostFragment() {

    companion object {

        val TAG: String = SubstanceNewPostFragment::class.java.simpleName!!
        private const val ATTACHMENT_COLUMN_COUNT = 2

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?) =
            SubstanceNewPostFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EDITING_FEED_EXTRA, editingFeed)
                }
            }
    }

    override val layoutRes: Int = R.layout.fragment_new_post_substance

    override fun createLayoutManager() = GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)

    override fun getOgView(): BaseNewPostOgView {
        // A new preview view is built on each call. context!! throws if the fragment is detached.
        return SubstanceNewPostPostOgView(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.v(TAG, "onViewCreated")
        // The send icon and toolbar are set up before super.onViewCreated, so they are ready
        // before the base class runs its setup.
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)
        val substanceToolbarLayout: SubstanceToolbarLayout = this.view!!.substanceToolbar
        initSubstanceToolbar(menuController, substanceToolbarLayout, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        // view!! throws if this is called before the view is created or after it is destroyed.
        view!!.substanceToolbar.setTitle(title)
    }

}
