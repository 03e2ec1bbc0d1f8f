/*
 * Shared item storage for gallery photo grids: subclasses supply holders and layouts, while
 * updateList replaces or appends AlbumFile items and sends the matching change notice.
 */
package com.ralvevex.app6941.recycler.adapter.gallery

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile

abstract class BaseGalleryPhotoAdapter<T : RecyclerView.ViewHolder>(
        protected val mMenuController: MenuController) : RecyclerView.Adapter<T>() {

    protected val items = mutableListOf<AlbumFile>()

    override fun getItemCount(): Int = items.size

    @CallSuper
    fun updateList(albums: List<AlbumFile>, pagination: Boolean) {
        if (!pagination) {
            items.clear()
        }

        items.addAll(albums)

        if (!pagination) {
            notifyDataSetChanged()
        } else {
            // Appended rows start right after the old end: 20 items plus 10 new gives a size of
            // 30, so rows 20 to 29 are announced.
            notifyItemRangeInserted(items.size - albums.size, albums.size)
        }
    }
}
