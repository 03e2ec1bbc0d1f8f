/*
 * Builds the Violet-styled news feed screen on BaseNewsFeedFragment: after base setup it styles
 * the toolbar and status bar, paints the list white and separates items with a line drawn from a
 * drawable. Posting is offered through an options-menu item that onPrepareOptionsMenu hides when
 * app settings forbid it and onOptionsItemSelected routes to the new-post screen.
 */
package com.ralvevex.app6941.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {

    companion object {
        val TAG = "VioletNewsFeedFragment"
        @JvmStatic
        fun newInstance(): VioletNewsFeedFragment {
            return VioletNewsFeedFragment()
        }
    }

    private val statusBar by view<View>(R.id.statusBar)

    @LayoutRes override fun getLayoutResId() = R.layout.fragment_news_feed_violet
    @MenuRes override val menuResource = R.menu.menu_feed_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // The white background sits under the divider lines returned by itemDecoration.
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        // ContextCompat loads the divider drawable across platform versions; context!! throws when
        // the fragment is detached.
        val divider = ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet)
        val dividerDecorator = LineDividerItemDecorator(divider)
        return dividerDecorator
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val addFeedItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(addFeedItem)
    }

    private fun hidePostFeedIfNeed(addFeedItem: MenuItem) {
        // The item's visibility is recomputed each time the menu is prepared, following the
        // current canUserPostFeed setting.
        addFeedItem.isVisible = menuController.appConfigStorage().appSettings().canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add_feed -> {
                Timber.v(SubstanceNewsFeedFragment.TAG, "onNewPostClicked")
                menuController.navigationController.goNewPost()
            }
        }
        // Returning the base result lets the base class handle every selection too, including the
        // add item.
        return super.onOptionsItemSelected(item)
    }
}
