/*
 * Substance-styled header for a feed item that adds a three-dots menu to BaseFeedUserInfoView. The
 * menu button is looked up by id, registered for clicks in init and set visible on every bind.
 * Clicking it opens a popup from menuResource whose items menuItemsVisibility shows or hides, and
 * this view is passed to showPopup as the handler.
 */
package com.ralvevex.app6941.view.feed.substance

import android.content.Context
import android.support.annotation.MenuRes
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.showPopup
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.feed.BaseFeedUserInfoView
import kotlin.Triple

class SubstanceFeedUserInfoView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyle: Int = 0)
    : BaseFeedUserInfoView(context, attrs, defStyle) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    @MenuRes private val menuResource = R.menu.menu_item_feed_substance

    override fun isThreeDotsVisible() = true

    /**
     * Runs after the superclass constructor and after the two property initializers above, so this
     * is the first access of the delegated threeDotsMenuView.
     */
    init {
        threeDotsMenuView.setOnClickListener(this)
    }

    override fun bindModel(feedModel: FeedModel) {
        super.bindModel(feedModel)
        // isThreeDotsVisible always returns true here, so every bind makes the button visible
        // after the base binding is done.
        threeDotsMenuView.setVisible(isThreeDotsVisible())
    }

    /**
     * Each triple is (menu item id, visible, no-op: clicks go to onMenuItemClick). Report shows only when isMyFeed() is false,
     * and edit and delete only when it is true.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> {
        return listOf(Triple(R.id.menu_item_report, !isMyFeed(), {}),
                Triple(R.id.menu_item_edit, isMyFeed(), {}),
                Triple(R.id.menu_item_delete, isMyFeed(), {}))
    }

    override fun onClick(view: View) {
        super.onClick(view)
        // Only the menu button is handled; any other id falls through with no else branch once
        // super.onClick has run.
        when (view.id) {
            R.id.menu_button -> showPopup(menuResource, threeDotsMenuView, this, menuItemsVisibility())
        }
    }

    override fun getLayoutId(): Int = R.layout.feed_user_info_substance_layout
}
