/*
 * Defines the contract between the gallery albums screen and its presenter. The view asks for
 * album pages and reacts to refresh and bottom-scroll events. The presenter reports each page or
 * error back through the view callbacks.
 */
package com.ralvevex.app6941.fragment.gallery.albums

import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean)
        abstract fun serverTitle(): String?
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener,
            RecyclerBottomScrolledListener.BottomScrolledListener {
        /**
         * errorId and errorMsg are both nullable, so implementations must cope with either or both
         * missing.
         */
        fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)
        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean)
    }
}
