/*
 * Fetches a feed item's likes from the feed repository, which it gets from the menu controller,
 * and sends the result to the view.
 */
package com.ralvevex.app6941.fragment.feed.likes

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.FeedRepository
import timber.log.Timber

class FeedLikesPresenter(private val view: FeedLikesContract.View, menuController: MenuController) : FeedLikesContract.Presenter() {

    companion object {
        private const val TAG = "FeedLikesPresenter"
    }

    private val requestManager: FeedRepository

    init {
        requestManager = menuController.getFeedRepository()
    }

    override fun requestLikesList(feedId: Int) {
        Timber.v(TAG, "requestLikesList $feedId")
        // The inherited job and method references to the view's callbacks are passed on, so the
        // repository reports straight to the view.
        requestManager.getFeedLikes(feedId,
            job,
            view::onLikesListRequestSuccess,
            view::onLikesListRequestError)
    }
}
