/*
 * Declares both sides of the gallery files screen: the presenter issues paged requests for one
 * album's files or for all files. The View receives each page together with the caller's
 * pagination flag, or an error given as a string resource id or a message.
 */
package com.ralvevex.app6941.fragment.gallery.items

import android.content.res.Resources
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.view.ViewGroup

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile

interface GalleryFilesContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        /**
         * isPagination is the same flag that was passed to the request that produced this page.
         */
        fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean)

        fun onRequestError(@StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        // id equals null - request begin of album
        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean)

        // id equals null - request begin of album
        // used when album equals null
        abstract fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean)

        /**
         * Title for the screen; this contract allows it to be null.
         */
        abstract fun serverTitle(): String?

        abstract fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): List<ViewGroup.LayoutParams>
    }
}
