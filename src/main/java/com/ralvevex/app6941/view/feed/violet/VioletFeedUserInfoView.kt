/*
 * Violet-styled header of a feed entry that adds a three-dots menu button; tapping it opens a
 * popup inflated from the violet popup layout and anchored to that button. The menu offers Report
 * on other people's entries, and Edit or Delete on the user's own. Edit and Delete are not handled
 * here: they are posted as events on the default EventBus. Clicks go through the shared onClick,
 * which calls the base class's handler before checking for the menu button.
 */
package com.ralvevex.app6941.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app6941.util.showPopupWindow
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

class VioletFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    /**
     * Tells the base class to show the three-dots control in this variant.
     */
    override fun isThreeDotsVisible() = true

    private val threeDotsMenuView by view<View>(R.id.menu_button)

    init {
        // Passing this as the listener sends the button's clicks to the onClick override below.
        threeDotsMenuView.setOnClickListener(this)
    }

    // Each entry: popup menu item id, whether it is shown, and its click action
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> {
        // The list is rebuilt on every popup opening, so it uses the current feedModel and
        // ownership. Report is shown only when Edit and Delete are hidden, and the reverse.
        return listOf(
                Triple(R.id.menu_item_report, !isMyFeed(),
                        { menuController.navigationController.goFeedReport(feedModel.id) }),
                Triple(R.id.menu_item_edit, isMyFeed(), { EventBus.getDefault().post(FeedEditEvent(feedModel)) }),
                Triple(R.id.menu_item_delete, isMyFeed(), { EventBus.getDefault().post(FeedDeleteEvent(feedModel)) }))
    }

    override fun onClick(view: View) {
        // Runs first so clicks on the base class's own views still work.
        super.onClick(view)
        when(view.id) {
            R.id.menu_button -> showPopupWindow(threeDotsMenuView,
                    View.inflate(context, R.layout.popup_menu_feed_violet, null),
                    menuItemsVisibility())
        }
    }

    override fun getLayoutId(): Int = R.layout.feed_user_info_violet_layout
}
