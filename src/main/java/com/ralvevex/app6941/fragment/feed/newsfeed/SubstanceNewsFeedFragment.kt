/*
 * Builds the Substance-styled news feed screen on BaseNewsFeedFragment, putting titles into a
 * SubstanceToolbarLayout and painting the list white with drawable line dividers. Posting is
 * offered through an options-menu item rather than a button: onPrepareOptionsMenu hides it when
 * app settings forbid posting, and onOptionsItemSelected sends a tap on it to the new-post screen.
 */
package com.ralvevex.app6941.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v7.widget.DividerItemDecoration
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {

    companion object {
        val TAG = "SubstanceNewsFeedFragment"
        @JvmStatic
        fun newInstance(): SubstanceNewsFeedFragment {
            return SubstanceNewsFeedFragment()
        }
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substanceToolbar)

    @LayoutRes override fun getLayoutResId() = R.layout.fragment_news_feed_substance
    @MenuRes override val menuResource = R.menu.menu_feed_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The substance toolbar is initialised together with the base toolbar, which is why
        // setToolbarTitle writes to the substance layout instead of toolbar.title.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun itemDecoration(): DividerItemDecoration {
        // context!! throws if the fragment is not attached, so this must only be called while it
        // is.
        val divider = DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL).apply {
            setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider))
        }
        return divider
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val addFeedItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(addFeedItem)
    }

    private fun hidePostFeedIfNeed(addFeedItem: MenuItem) {
        // Visibility comes from the stored app settings, not from the presenter check used by the
        // Blueberry screen, and is recomputed each time the menu is prepared.
        addFeedItem.isVisible = menuController.appConfigStorage().appSettings().canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_add_feed -> {
                Timber.v(TAG, "onNewPostClicked")
                menuController.navigationController.goNewPost()
            }
        }
        // The base result is returned even after handling the add item, so the base class still
        // sees every selection.
        return super.onOptionsItemSelected(item)
    }
}
