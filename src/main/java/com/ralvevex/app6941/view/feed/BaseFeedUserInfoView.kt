/*
 * A feed item's header showing the owner's avatar, name, creation date and a pin marker.
 * Subclasses supply the layout and decide whether the three-dots menu shows. Construction inflates
 * the layout and wires clicks on the avatar and name. setMenuController must come before
 * bindModel, because binding uses the controller for image loading. bindModel stores the model
 * that onClick and onMenuItemClick read later. Delete and edit menu choices are posted as EventBus
 * events, while report navigates directly.
 */
package com.ralvevex.app6941.view.feed

import android.content.Context
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.getFullSpaceDateTime
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.extension.model.feed.isClient
import com.ralvevex.app6941.util.extension.model.feed.userImageName
import com.ralvevex.app6941.util.extension.model.feed.userName

import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    protected lateinit var userLogoView: ImageView
    protected lateinit var userNameView: TextView
    protected lateinit var dateView: TextView
    protected lateinit var pinView: ImageView
    protected lateinit var menuController: MenuController
    protected lateinit var feedModel: FeedModel

    /**
     * Runs from the base constructor, so a subclass's getLayoutId is called before that subclass's
     * own properties are initialized and must not depend on them.
     */
    private fun init() {
        inflate(context, getLayoutId(), this)
        pinView = findViewById(R.id.pin)
        userLogoView = findViewById(R.id.user_logo)
        userNameView = findViewById(R.id.user_name)
        dateView = findViewById(R.id.date)

        userNameView.setOnClickListener(this)
        userLogoView.setOnClickListener(this)
    }

    init {
        init()
    }

    @LayoutRes protected abstract fun getLayoutId(): Int
    protected abstract fun isThreeDotsVisible(): Boolean

    fun setMenuController(menuController: MenuController): BaseFeedUserInfoView {
        this.menuController = menuController
        return this
    }

    /**
     * Returns false when no user is logged in or the feed has no owner. Otherwise it compares the
     * two ids.
     */
    protected fun isMyFeed(): Boolean {
        val loggedInId = menuController.getLoggedUserId() ?: return false
        val feedOwnerId = feedModel.feedOwner?.id ?: return false
        return feedOwnerId == loggedInId
    }

    /**
     * Overrides must call super, since this stores the feedModel that click and menu handlers
     * read. A null or empty image name shows the placeholder drawable instead of downloading.
     */
    @CallSuper open fun bindModel(feedModel: FeedModel) {
        this.feedModel = feedModel

        if (!feedModel.userImageName().isNullOrEmpty()) {
            menuController.getImageDownloader().downloadArtyGeekImage(
                    feedModel.userImageName(), userLogoView)
        } else {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        }

        userNameView.setText(feedModel.userName())
        dateView.text = getFullSpaceDateTime(feedModel.createdOn)
        pinView.setVisible(feedModel.isFixed)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.user_logo, R.id.user_name -> {
                // Only client-owned feeds open a profile, and in that case feedOwner is assumed
                // non-null.
                if (feedModel.isClient()) {
                    menuController.getNavigationController()
                            .goProfileWithTransition(feedModel.feedOwner!!.id, userLogoView)
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_delete -> {
                EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            }
            R.id.menu_item_edit -> {
                EventBus.getDefault().post(FeedEditEvent(feedModel))
            }
            R.id.menu_item_report -> {
                menuController.getNavigationController().goFeedReport(feedModel.id)
            }
        }
        // Returns false for every item, whether or not it matched a case.
        return false
    }
}
