/*
 * Backs a photo pager with one page per AlbumFile. Each page is inflated from the pager item
 * layout and given the controller and the zoom callback.
 */
package com.ralvevex.app6941.recycler.adapter.gallery

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.recycler.holder.gallery.GalleryPagerViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class GalleryPagerAdapter(
        private val menuController: MenuController,
        private val onImageZoomListener: ((isZoomed: Boolean) -> Unit)
) : RecyclerView.Adapter<GalleryPagerViewHolder>() {

    private val items = mutableListOf<AlbumFile>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPagerViewHolder {
        return GalleryPagerViewHolder(
            parent.inflate(R.layout.item_gallery_pager),
            menuController, onImageZoomListener
        )
    }

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the pages rather than appending to them: old pages are dropped, so an empty list
     * leaves the pager empty.
     */
    fun addAll(newItems: List<AlbumFile>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
