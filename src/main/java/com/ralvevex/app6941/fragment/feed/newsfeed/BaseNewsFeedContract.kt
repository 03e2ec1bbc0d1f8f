/*
 * Declares both sides of the news feed screen's view–presenter pair. View methods are callbacks
 * the presenter calls with paged results, errors and changes to single posts. Presenter methods
 * are the requests the screen sends. The View also serves as the swipe-refresh listener, the
 * drawer-option hook and the pagination list view, so refresh gestures and paging reach the same
 * object that shows the results.
 */
package com.ralvevex.app6941.fragment.feed.newsfeed

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.db.model.feed.RCommentCounterModel
import com.ralvevex.app6941.db.model.feed.REditOwnerModel
import com.ralvevex.app6941.fragment.BasePaginationListView
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.feed.EditFeedModel
import com.ralvevex.app6941.model.feed.FeedModel

interface BaseNewsFeedContract {

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, BasePaginationListView {

        /**
         * isPagination repeats the flag given to requestFeedPaginationInfo, so the view can tell a
         * follow-up page from a fresh first page.
         */
        fun onFeedPaginationInfoResponseSuccess(response: PaginationResponse<FeedModel>, isPagination: Boolean)
        /**
         * Both arguments are nullable, so an implementation must cope with a missing id, a missing
         * message, or both.
         */
        fun onFeedListRequestError(errorId: Int?, errorMsg: String?)
        fun editFeed(editFeedModel: EditFeedModel)
        fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel)
        fun updateOwnerData(rEditOwnerModel: REditOwnerModel)
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
        fun onFeedDeleted(feed: FeedModel)
        fun addNewFeed(feed: FeedModel)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun onPause()
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
        /**
         * The outcome comes back through onFeedDeleted on success or showErrorMessage on failure.
         */
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun canUserPostFeed(): Boolean
        abstract fun serverScreenTitle(): String
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        /**
         * true continues after the last loaded post, and false asks for the first page again.
         */
        abstract fun requestFeedPaginationInfo(isPagination: Boolean)
        abstract fun tryGetIncomingPost()
        abstract fun tryGetEditedOwnerModel()
        abstract fun tryGetCommentsCounter()
        abstract fun tryGetEditFeed()
    }
}
