/*
 * Shows album files in a three-column grid for the substance style and loads more pages as the
 * list reaches its bottom. intiRecycler creates the adapter, wraps it in an alpha-in animation and
 * registers this fragment as the bottom-scroll listener. onScrolled then asks the presenter for
 * the next page, and displayGalleryFiles hands the returned items to the adapter.
 */
package com.ralvevex.app6941.fragment.gallery.items

import android.support.v7.widget.GridLayoutManager

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app6941.recycler.adapter.gallery.SubstanceGalleryPhotoAdapter
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter

class SubstanceGalleryFilesFragment
    : BaseGalleryFilesFragment(), RecyclerBottomScrolledListener.BottomScrolledListener {

    companion object {
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): SubstanceGalleryFilesFragment {
            return SubstanceGalleryFilesFragment().apply {
                // The album, which may be null, travels in the arguments bundle; a null album
                // later makes paging request all files instead.
                arguments = getArgumentsBundle(album)
            }
        }
    }

    override fun getLayoutRes() = R.layout.fragment_gallery_items_substance

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    // Assigned only in intiRecycler, so isAdapterEmpty and displayGalleryFiles must run after it.
    private lateinit var adapter: SubstanceGalleryPhotoAdapter

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun isAdapterEmpty(): Boolean {
        return adapter.itemCount == 0
    }

    override fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)
        adapter = SubstanceGalleryPhotoAdapter(menuController)
        recycler.apply {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            // The qualified this is needed because inside apply a bare adapter refers to the
            // recycler's own adapter property.
            val animationAdapter = AlphaInAnimationAdapter(this@SubstanceGalleryFilesFragment.adapter)
            // Passing false makes items fade in on every bind, not only the first time.
            animationAdapter.setFirstOnly(false)
            adapter = animationAdapter
            addOnScrollListener(RecyclerBottomScrolledListener(layoutManager as GridLayoutManager,
                    this@SubstanceGalleryFilesFragment))
        }
    }

    override fun onScrolled() {
        // isLoading blocks a second request while one is in progress. paginationResponse must hold
        // a non-empty page, because the id of its last item is the cursor for the next request;
        // count is left null.
        if (!isLoading) {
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
        adapter.updateList(response.data, isPagination)
    }
}
