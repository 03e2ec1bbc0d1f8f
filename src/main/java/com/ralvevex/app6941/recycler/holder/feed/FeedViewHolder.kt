/*
 * Binds one feed item into a RecyclerView row and sets up the row's optional swipe buttons. The
 * constructor gives the menu controller to the feed view and, unless told not to, adds a social
 * options view built by the feed template. bind() fills the feed view, closes the swipe layout and
 * picks the button actions. The logged user's own posts get delete and edit, and other posts get
 * report. Each action posts an event carrying the bound model on the default EventBus.
 */
package com.ralvevex.app6941.recycler.holder.feed

import android.support.annotation.CallSuper
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.extension.model.feed.userId
import com.ralvevex.app6941.view.feed.BaseFeedView

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

open class FeedViewHolder(root: View, private val menuController: MenuController, addSocialOptions: Boolean = true) : RecyclerView.ViewHolder(root) {

    protected val feedView = root.findViewById(R.id.feed_view) as BaseFeedView
    /**
     * The cast is to a nullable type, so a layout without swipe_layout still binds, just with no
     * swipe buttons; every later use goes through a safe call.
     */
    private val swipeLayout = root.findViewById(R.id.swipe_layout) as SwipeLayout?

    private val edit = root.findViewById<ImageView>(R.id.edit)
    private val delete = root.findViewById<ImageView>(R.id.first_delete)

    init {
        feedView.setMenuController(menuController)
        // The options view is both added as a child and stored on the feed view, so it is shown
        // and also reachable later; passing false leaves both out.
        if (addSocialOptions) {
            val socialOptionsView = menuController.feedTemplate.createFeedSocialOptions(feedView.context)
            feedView.addView(socialOptionsView)
            feedView.socialOptionsView = socialOptionsView
        }
    }

    /**
     * CallSuper makes overrides call this, so a subclass keeps the model binding and the swipe
     * setup.
     */
    @CallSuper
    open fun bind(model: FeedModel) {
        feedView.bindModel(model)
        swipeLayout?.apply {
            // Holders are reused for other items, so the swipe is closed before the new model's
            // actions are set.
            reset()
            setSwipeEnable(model)
        }
    }

    /**
     * This is false whenever no user is logged in, even if the model's user id is also null, so
     * guests always get report actions.
     */
    private fun isMyFeed(model: FeedModel) = menuController.loggedUserId != null && model.userId() == menuController.loggedUserId

    private fun setSwipeEnable(model: FeedModel) = swipeLayout?.apply {
        if (isMyFeed(model)) {
            setupSwipeView(delete, R.drawable.ic_delete, R.drawable.shape_delete,
                { EventBus.getDefault().post(FeedDeleteEvent(model)) })

            setupSwipeView(edit, R.drawable.ic_edit, R.drawable.shape_edit,
                { EventBus.getDefault().post(FeedEditEvent(model)) })
        } else {
            // For another user's post both buttons report; only their left and right background
            // shapes differ.
            setupSwipeView(edit, R.drawable.ic_blueberry_report, R.drawable.shape_report_left,
                { EventBus.getDefault().post(FeedReportEvent(model)) })

            setupSwipeView(delete, R.drawable.ic_blueberry_report, R.drawable.shape_report_right,
                { EventBus.getDefault().post(FeedReportEvent(model)) })
        }
    }

    /**
     * Icon, click listener and background are all replaced on each call, so a recycled button
     * never keeps the previous model's action.
     */
    private fun setupSwipeView(imageView: ImageView, @DrawableRes iconId: Int, @DrawableRes shapeId: Int,
                               clickListener: () -> Unit) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, iconId))
        imageView.setOnClickListener { clickListener() }
        imageView.background = ContextCompat.getDrawable(imageView.context, shapeId)
    }
}
