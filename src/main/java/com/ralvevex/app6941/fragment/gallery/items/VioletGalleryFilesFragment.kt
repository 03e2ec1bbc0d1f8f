/*
 * Shows album files in a two-column grid for the violet style and fetches the next page when the
 * list reaches its bottom. intiRecycler creates the adapter, wraps it in an alpha-in animation,
 * adds equal spacing before and after items and registers this fragment for bottom-scroll events.
 * onScrolled asks the presenter for the page after the last shown item, with or without an album,
 * and displayGalleryFiles passes the result to the adapter.
 */
package com.ralvevex.app6941.fragment.gallery.items

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app6941.recycler.adapter.gallery.VioletGalleryPhotoAdapter
import com.ralvevex.app6941.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app6941.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

class VioletGalleryFilesFragment : BaseGalleryFilesFragment(), RecyclerBottomScrolledListener.BottomScrolledListener {

    companion object {
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(album: Album?): VioletGalleryFilesFragment {
            return VioletGalleryFilesFragment().apply {
                arguments = getArgumentsBundle(album)
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_gallery_items_violet

    /**
     * Assigned in intiRecycler; isAdapterEmpty and displayGalleryFiles read it, so they must run
     * after that.
     */
    private lateinit var adapter: VioletGalleryPhotoAdapter

    override fun initToolbar() {
        // This style sets up the status bar as well as the toolbar.
        initEssentialStyleToolbarAndStatusBar(menuController,
                toolbar,
                statusBar)
    }

    override fun isAdapterEmpty(): Boolean {
        return adapter.itemCount == 0
    }

    override fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)
        adapter = VioletGalleryPhotoAdapter(menuController)
        recycler.apply {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            // The qualified this points at the fragment's adapter, since a bare adapter inside
            // apply would mean the recycler's.
            val animationAdapter = AlphaInAnimationAdapter(this@VioletGalleryFilesFragment.adapter)
            animationAdapter.setFirstOnly(false)
            adapter = animationAdapter
            addOnScrollListener(RecyclerBottomScrolledListener(layoutManager as GridLayoutManager,
                    this@VioletGalleryFilesFragment))
            setBackgroundColor(Color.TRANSPARENT)
            // The same card margin dimension is used for the space before and after items,
            // truncated to whole pixels by toInt.
            addItemDecoration(SpaceBeforeItemsDecoration(resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
            addItemDecoration(SpaceAfterItemsDecoration(resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()))
            isVerticalScrollBarEnabled = false
        }
    }

    override fun onScrolled() {
        if (!isLoading) {
            // Pages only when no request is loading and the last response is not the final page.
            // The cursor is the id of the last loaded file, so paginationResponse must hold at
            // least one item.
            if (!paginationResponse!!.isLast()) {
                isLoading = true
                refreshLayout.isRefreshing = true
                if (album != null) {
                    presenter.requestAlbumItems(album!!.id,
                            id = paginationResponse!!.data.last().id, count = null, isPagination = true)
                } else {
                    presenter.requestAlbumAllItems(id = paginationResponse!!.data.last().id, count = null, isPagination = true)
                }
            }
        }
    }

    override fun displayGalleryFiles(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        // isPagination is the flag passed with the request, and it is true when the request came
        // from onScrolled.
        adapter.updateList(response.data, isPagination)
    }
}
