/*
 * Declares how the gallery pager screen and its presenter talk to each other: the presenter takes
 * requests to toggle a like, count a share and update an item's likes locally, and answers through
 * the view's animation, success and error callbacks.
 */
package com.ralvevex.app6941.fragment.gallery.pager

import android.support.annotation.StringRes

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {

    interface View: OnDrawerOptionEnabled {
        fun startLikeAnimation()
        fun onToggleLikeSuccess()
        /**
         * Either argument may be null, so the view has to handle a resource id, a message text, or
         * both being absent.
         */
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun updateLikesInModel(item: AlbumFile)
        abstract fun requestToggleLike(itemId: Int)
        abstract fun requestIncrementAmountOfShares(itemId: Int)
    }
}
