/*
 * Contract between the user's feed list screen and its presenter. The view receives paged feed
 * results, error messages and deletion notices. The presenter takes list, like, delete and share
 * requests, plus a pause callback, and builds on BasePresenter.
 */
package com.ralvevex.app6941.fragment.history.myfeedlist

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.BasePaginationListView
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.feed.FeedModel

interface MyFeedListContract {
    interface View : BasePaginationListView {
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
        fun onFeedPaginationInfoResponseSuccess(modelList: PaginationResponse<FeedModel>, isPagination: Boolean)
        fun onFeedDeleted(feed: FeedModel)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun requestUserFeedList(isPagination: Boolean)
        abstract fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>)
        abstract fun requestFeedDelete(feed: FeedModel)
        abstract fun shareFeed(fragment: Fragment, feed: FeedModel)
        abstract fun onPause()
    }
}
