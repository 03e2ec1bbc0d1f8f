/*
 * Shows one album tile with the album's name, an optional photo count, a cover image and a tap
 * target that opens the album. The count view is looked up through optionalView and may be absent
 * from a layout, in which case that step is skipped.
 */
package com.ralvevex.app6941.recycler.holder.gallery

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.gallery.Album
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.optionalView

class GalleryAlbumViewHolder(
        root: View,
        private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    val title: TextView by view(R.id.album_title)
    val photosCount: TextView? by optionalView(R.id.photos_count)
    val albumImage: ImageView by view(R.id.album_preview)
    val root: View by view(R.id.root)

    fun bind(album: Album) {
        title.text = album.name

        photosCount?.apply {
            // itemsCount both selects the plural form and fills in the number; in English, 1 picks
            // the singular form and 5 the plural one.
            text = root.resources.getQuantityString(
                    R.plurals.PHOTO, album.itemsCount, album.itemsCount)

        }

        menuController.imageDownloader
                .downloadArtyGeekImage(album.imageName, R.drawable.image_placeholder, albumImage)

        // Set on every bind so the listener always points at the album currently shown, replacing
        // the one from earlier binds.
        root.setOnClickListener { menuController.navigationController.goGalleryAlbum(album) }
    }
}
