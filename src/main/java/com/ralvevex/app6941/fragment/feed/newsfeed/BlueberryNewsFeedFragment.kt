/*
 * Builds the Blueberry-styled news feed screen on top of BaseNewsFeedFragment, which supplies the
 * toolbar, recycler, presenter and menuController used here. After the base view setup, it styles
 * the toolbar and status bar, shows a new-post button only for users the presenter allows to post,
 * and spaces feed items vertically rather than drawing divider lines.
 */
package com.ralvevex.app6941.fragment.feed.newsfeed

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app6941.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    companion object {
        val TAG = "BlueberryNewsFeedFragment"
        @JvmStatic
        fun newInstance(): BlueberryNewsFeedFragment {
            return BlueberryNewsFeedFragment()
        }
    }

    private val statusBar by view<View>(R.id.statusBar)
    private val newPostButton by view<View>(R.id.newPostButton)

    @LayoutRes override fun getLayoutResId() = R.layout.fragment_news_feed_blueberry
    @MenuRes override val menuResource = R.menu.menu_blueberry_cart

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // The presenter is asked once for visibility and again for tinting, and the click listener
        // below is attached whether or not the button is shown.
        newPostButton.setVisible(presenter.canUserPostFeed())
        if (presenter.canUserPostFeed()) {
            // Tints the button's background shape with the brand color held by menuController.
            newPostButton.colorizeBackgroundShape(menuController.brandColor)
        }
        newPostButton.setOnClickListener(this@BlueberryNewsFeedFragment::onNewPostClicked)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Spacing is built from the fragment's context, so it depends on the fragment being attached
     * when this is called.
     */
    override fun itemDecoration(): RecyclerView.ItemDecoration {
        return VerticalSpaceItemDecoration(context)
    }

    private fun onNewPostClicked(view: View) {
        Timber.v(TAG, "onNewPostClicked")
        // Opening the new-post screen is handed to the shared navigation controller.
        menuController.navigationController.goNewPost()
    }
}
