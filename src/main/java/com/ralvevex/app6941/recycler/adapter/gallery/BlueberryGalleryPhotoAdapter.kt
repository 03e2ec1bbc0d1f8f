/*
 * Staggered gallery photo grid that keeps a list of layout params alongside the photos, one per
 * item. Each holder receives its own size, the full item list and its position.
 */
package com.ralvevex.app6941.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.recycler.holder.gallery.BlueberryGalleryPhotoHolder
import com.ralvevex.app6941.util.extension.isEmptyOrNullCollection

class BlueberryGalleryPhotoAdapter(controller: MenuController) :
    BaseGalleryPhotoAdapter<BlueberryGalleryPhotoHolder>(controller) {

    /**
     * Must stay index-aligned with items, because onBindViewHolder reads it by position and a
     * shorter list throws on bind.
     */
    private val staggeredItemSizes = ArrayList<ViewGroup.LayoutParams>()

    fun isEmpty() = items.isEmptyOrNullCollection()

    /**
     * Sizes are cleared or appended under the same pagination flag before the photos are, so both
     * lists grow together. The super call then sends the change notice.
     */
    fun updateList(albums: List<AlbumFile>, staggeredItemSizes: List<ViewGroup.LayoutParams>, pagination: Boolean) {
        if (!pagination) {
            this.staggeredItemSizes.clear()
        }

        this.staggeredItemSizes.addAll(staggeredItemSizes)

        super.updateList(albums, pagination)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryGalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_photo_blueberry, parent, false)
        return BlueberryGalleryPhotoHolder(view, mMenuController)
    }

    override fun onBindViewHolder(holder: BlueberryGalleryPhotoHolder, position: Int) {
        holder.bind(items, staggeredItemSizes[position], position)
    }
}
