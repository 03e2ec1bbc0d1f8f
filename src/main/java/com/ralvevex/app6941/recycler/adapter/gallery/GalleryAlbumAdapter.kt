/*
 * Lists gallery albums, inflating each row from the gallery template's item layout and binding one
 * Album per holder. updateList replaces or extends the list and then redraws everything.
 */
package com.ralvevex.app6941.recycler.adapter.gallery

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app6941.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app6941.util.extension.isEmptyOrNullCollection

class GalleryAlbumAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<GalleryAlbumViewHolder>() {

    /**
     * Read once when the adapter is built, so a later template change on the controller does not
     * alter the row layout.
     */
    private val galleryTemplate: AbstractGalleryTemplate = menuController.galleryTemplate
    private val items = mutableListOf<Album>()

    override fun getItemCount(): Int = items.size

    fun updateList(albums: List<Album>, pagination: Boolean): List<Album> {
        if (!pagination) {
            items.clear()
        }

        items.addAll(albums)
        // Both the replace and append paths refresh the whole list here, unlike the range insert
        // used by the photo adapters.
        notifyDataSetChanged()

        // Returns the adapter's own list rather than a copy, so the caller also sees later
        // updates.
        return items
    }

    fun isEmpty() = items.isEmptyOrNullCollection()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(galleryTemplate.getGalleryItemRes(), parent, false)
        return GalleryAlbumViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
