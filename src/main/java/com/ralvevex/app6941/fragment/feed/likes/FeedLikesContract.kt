/*
 * Defines the likes screen's contract: the view is told of a loaded likes list or an error, and
 * the presenter requests that list for a feed id.
 */
package com.ralvevex.app6941.fragment.feed.likes

import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.feed.LikeModel

interface FeedLikesContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onLikesListRequestSuccess(likes: List<LikeModel>)
        /**
         * Either argument may be null; both are forwarded together to the error display.
         */
        fun onLikesListRequestError(@StringRes errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestLikesList(feedId: Int)
    }

}
