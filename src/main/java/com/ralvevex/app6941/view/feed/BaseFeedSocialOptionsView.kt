/*
 * Lays out a feed item's like, comment and share controls from a layout chosen by the subclass,
 * and keeps their labels and like icon in step with a mutable FeedModel. Callers configure the
 * view through the chainable setters and then call bindModel for each item. A tap on the like
 * button changes that same model object in place and posts a like event on the default EventBus,
 * while a tap on share posts a share event. Taps on the like count or on comments open other
 * screens through the MenuController.
 */
package com.ralvevex.app6941.view.feed

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app6941.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app6941.model.feed.FeedModel
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.listener.SimpleAnimationListener
import com.ralvevex.app6941.util.preventMultipleClick
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

abstract class BaseFeedSocialOptionsView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called from the init block before any subclass property initializers have run, so an
     * override must return a value that does not depend on subclass state.
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int
    /**
     * Drawable resources for the like icon; syncUiWithModel picks one of them from
     * feedModel.isLiked on every sync.
     */
    abstract fun getLikedDrawable(): Int
    abstract fun getUnlikedDrawable(): Int

    private val likeButton: LinearLayout
    private val likeIcon: ImageView
    private val likeTitle: TextView
    private val commentsButton: LinearLayout
    private val commentsTitle: TextView
    private val shareButton: View
    private val bounceAnimation: Animation
    /**
     * Optional overlay animation and the view it plays on; startLikeAnimation and
     * cancelLikeAnimation do nothing unless both are set.
     */
    private var likeAnimation: Animation? = null
    private var animatedLikeView: ImageView? = null

    /**
     * The click listeners read both, so setMenuController and bindModel must be called before the
     * first tap, or the lateinit access throws.
     */
    private lateinit var menuController: MenuController
    private lateinit var feedModel: FeedModel

    init {
        inflate(context, getLayoutId(), this)

        likeButton = findViewById(R.id.like_button)
        likeIcon = findViewById(R.id.like_button_icon)
        likeTitle = findViewById(R.id.like_button_title)
        commentsButton = findViewById(R.id.comments_button)
        commentsTitle = findViewById(R.id.comments_count)
        shareButton = findViewById(R.id.share_button)
        // Tapping the count text opens the likes list, while tapping the like button itself
        // toggles the like.
        likeTitle.setOnClickListener {
            menuController.getNavigationController().goFeedLikes(feedModel.id)
        }
        likeButton.setOnClickListener { onLikeClicked() }
        shareButton.setOnClickListener { onShareClicked() }
        commentsButton.setOnClickListener {
            menuController.getNavigationController().goComments(feedModel)
        }

        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    }

    /**
     * Returns this so the setters can be chained.
     */
    fun setAnimatedLikeView(animatedLikeView: ImageView): BaseFeedSocialOptionsView {
        this.animatedLikeView = animatedLikeView
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation?): BaseFeedSocialOptionsView {
        this.likeAnimation = likeAnimation
        return this
    }

    fun setMenuController(menuController: MenuController): BaseFeedSocialOptionsView {
        this.menuController = menuController
        return this
    }

    fun setCommentsAndLikeVisibility(isVisible: Boolean): BaseFeedSocialOptionsView {
        likeButton.setVisible(isVisible)
        commentsButton.setVisible(isVisible)
        return this
    }

    /**
     * Cancelling here stops a reused view from still showing the overlay left over from the
     * previously bound item.
     */
    fun bindModel(model: FeedModel) {
        feedModel = model
        syncUiWithModel()
        cancelLikeAnimation()
    }

    private fun onLikeClicked() {
        preventMultipleClick(likeButton)
        likeIcon.startAnimation(bounceAnimation)

        // The model object is changed in place, so anything holding the same FeedModel sees the
        // new state, and the event is posted after isLiked flips but before likesCount changes.
        // For example, an unliked item with 5 likes becomes liked with 6 and starts the overlay,
        // and a second tap takes it back to unliked with 5.
        feedModel.isLiked = !feedModel.isLiked

        EventBus.getDefault().post(FeedLikeEvent(feedModel))

        if (feedModel.isLiked) {
            feedModel.likesCount += 1
            startLikeAnimation()
        } else {
            feedModel.likesCount -= 1
        }

        syncUiWithModel()
    }

    private fun onShareClicked() {
        preventMultipleClick(shareButton)
        EventBus.getDefault().post(FeedShareEvent(feedModel))
    }

    private fun startLikeAnimation() {
        // Without both the animation and its target view there is nothing to play, so the overlay
        // step is skipped.
        if (likeAnimation == null || animatedLikeView == null) {
            return
        }

        likeAnimation?.let {
            // Each call sets a new listener that replaces the previous one, so the overlay view is
            // visible only while the animation runs.
            it.setAnimationListener(object : SimpleAnimationListener() {
                override fun onAnimationStart(animation: Animation?) {
                    animatedLikeView?.setVisible(true)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    animatedLikeView?.setVisible(false)
                }
            })
        }

        animatedLikeView?.startAnimation(likeAnimation)
    }

    private fun cancelLikeAnimation() {
        if (likeAnimation == null || animatedLikeView == null) {
            return
        }

        likeAnimation?.cancel()
        animatedLikeView?.apply {
            clearAnimation()
            setVisible(false)
        }
    }

    private fun syncUiWithModel() {
        val resources = commentsTitle.resources
        val commentsCount = feedModel.commentsCount
        // getQuantityString picks the plural form for the count and also formats the count into
        // the string, so a count of 1 and a count of 5 can get different wording.
        commentsTitle.text = resources.getQuantityString(R.plurals.COMMENT, commentsCount, commentsCount)

        val likesCount = feedModel.likesCount
        likeTitle.text = resources.getQuantityString(R.plurals.LIKE, likesCount, likesCount)

        likeIcon.setImageResource(if (feedModel.isLiked) getLikedDrawable() else getUnlikedDrawable())

        Timber.d("likes text: ${likeTitle.text}, comments text: ${commentsTitle.text}")
    }
}
