/*
 * Shows gallery files in a three-column staggered grid. Item width is a third of the screen width,
 * and per-item sizes come from presenter.generateStaggeredItemSizes. Those sizes are cached and
 * only regenerated when a page has a different item count. The adapter is wrapped in a fade-in
 * animation adapter. A scroll listener requests the next page when the last item is fully visible,
 * using the last loaded file's id as the cursor and guarded by isLoading and
 * paginationResponse.isLast.
 */
package com.ralvevex.app6941.fragment.gallery.items

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.recycler.adapter.gallery.BlueberryGalleryPhotoAdapter
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.getScreenWidth
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import kotlin.jvm.JvmStatic

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    companion object {
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): BlueberryGalleryFilesFragment {
            val fragment = BlueberryGalleryFilesFragment()
            // Arguments are set before the fragment is attached, and the base reads them in
            // onViewCreated.
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    private lateinit var adapter: BlueberryGalleryPhotoAdapter
    /**
     * One size entry per item of the most recent page, reused while the page item count stays the
     * same.
     */
    private val staggeredItemSizes = ArrayList<ViewGroup.LayoutParams>()
    /**
     * Stays 0 until onViewCreated computes it.
     */
    private var itemWidth: Int = 0
    private lateinit var layoutManager: StaggeredGridLayoutManager

    override fun getLayoutRes(): Int {
        return R.layout.fragment_gallery_items_blueberry
    }

    override fun isAdapterEmpty(): Boolean {
        return adapter.isEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Integer division: a 1080 px wide screen gives 360, and 1081 px also gives 360 because
        // the remainder is dropped.
        itemWidth = activity!!.getScreenWidth() / SPAN_COUNT
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun intiRecycler() {
        placeholder.setColor(menuController.getBrandColor())
        layoutManager = StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)
        adapter = BlueberryGalleryPhotoAdapter(menuController)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = layoutManager
        // setFirstOnly(false) makes the wrapper animate items each time they are bound, not only
        // on their first appearance.
        recycler.adapter = AlphaInAnimationAdapter(adapter).apply { setFirstOnly(false) }
        recycler.addOnScrollListener(listener)
    }

    override fun displayGalleryFiles(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        val photoCount = response.data.size
        // For example, two pages of 20 files in a row reuse the same 20 sizes, while a 7-file last
        // page triggers a new set of 7.
        if (photoCount != staggeredItemSizes.size) {
            staggeredItemSizes.run {
                clear()
                addAll(presenter.generateStaggeredItemSizes(resources, photoCount, itemWidth))
            }
        }
        adapter.updateList(response.data, staggeredItemSizes, isPagination)
    }

    // Requests the next page once the last item becomes fully visible
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Returns one position per span, so three values; passing null lets the layout manager
            // allocate the array.
            val lastVisibleItemIndexes = layoutManager.findLastCompletelyVisibleItemPositions(null)
            val lastVisibleItemIndex = lastVisibleItemIndexes.maxOrNull()
            val lastItemIndex = adapter.itemCount - 1

            // For example, with 30 items loaded the last index is 29; once any column's last fully
            // visible position is 29, the current page is not the last, and no request is running,
            // the next page is fetched.
            if (!isLoading && paginationResponse?.isLast == false && lastVisibleItemIndex != null &&
                lastVisibleItemIndex == lastItemIndex) {
                isLoading = true
                // The spinner shows while the page loads, and both callbacks turn it off.
                refreshLayout.isRefreshing = true
                album?.let {
                    // The cursor is the id of the last file in the most recent page, not a count
                    // or page number.
                    presenter.requestAlbumItems(it.id, paginationResponse!!.data.last().id,
                        null, true)
                }
                    ?: presenter.requestAlbumAllItems(paginationResponse!!.data.last().id, null,
                        true)
            }
        }
    }
}
