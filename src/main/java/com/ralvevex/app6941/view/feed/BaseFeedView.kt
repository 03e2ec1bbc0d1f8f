/*
 * A vertical base container for a feed item. It inflates the subclass layout and looks up optional
 * header, media and open-graph children by id, then runs the init hook. Callers set the menu
 * controller, and optionally a like animation, before bindModel. bindModel then forwards the model
 * to the header, the social options view and the open-graph preview. socialOptionsView is not
 * looked up here and stays null unless assigned from outside or by a subclass.
 */
package com.ralvevex.app6941.view.feed

import android.content.Context
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.feed.FeedModel

abstract class BaseFeedView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    protected lateinit var menuController: MenuController
    var mediaContainer: View? = null
            private set
    var socialOptionsView: BaseFeedSocialOptionsView? = null
    protected var ogiView: BaseOgiView? = null
    protected var userInfoView: BaseFeedUserInfoView? = null
    protected lateinit var feedModel: FeedModel
    protected var likeAnimation: Animation? = null

    /**
     * getLayoutId and init run during base construction, before subclass property initializers.
     * Views missing from the layout stay null and are skipped when binding.
     */
    init {
        orientation = LinearLayout.VERTICAL
        inflate(context, getLayoutId(), this)
        mediaContainer = findViewById(R.id.media_container)
        userInfoView = findViewById(R.id.user_info)
        ogiView = findViewById(R.id.ogi_view)
        init()
    }

    @LayoutRes protected abstract fun getLayoutId(): Int
    open protected fun init() {}

    fun setMenuController(menuController: MenuController): BaseFeedView {
        this.menuController = menuController
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation): BaseFeedView {
        this.likeAnimation = likeAnimation
        return this
    }

    @CallSuper open fun bindModel(model: FeedModel) {
        this.feedModel = model
        userInfoView?.setMenuController(menuController)?.bindModel(model)
        socialOptionsView?.let {
            it.setLikeAnimation(likeAnimation)
            it.setMenuController(menuController)
            // The app setting hides comments and likes, so its value is inverted to get
            // visibility.
            it.setCommentsAndLikeVisibility(
                    !menuController.appConfigStorage().appSettings().hideCommentsAndLikes)
            it.bindModel(model)
        }
        ogiView?.let { ogiView ->
            ogiView.bindModel(model.openGraph)
            // The click reads feedModel at click time, so it uses whichever model was bound most
            // recently.
            ogiView.setOnPhotoClickedListener {
                menuController.navigationController.goImageFullScreen(
                        it as ImageView, feedModel.openGraph?.image)
            }
        }
    }

    /**
     * Does nothing when there is no social options view. Otherwise it updates the model locally,
     * for example likesCount 5 becomes 4, and rebinds only the social options view.
     */
    fun unlikeFeed() {
        socialOptionsView?.let {
            feedModel.isLiked = false
            feedModel.likesCount -= 1
            it.bindModel(feedModel)
        }
    }
}
