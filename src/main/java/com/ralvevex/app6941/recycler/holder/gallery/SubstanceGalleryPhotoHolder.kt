/*
 * Binds one cell of a gallery photo grid, taking the index from the holder's adapterPosition
 * instead of a parameter. bind loads the preview and shows a play badge for video and link items.
 * Tapping opens the item viewer with the stored list, so bind must run before the first tap.
 */
package com.ralvevex.app6941.recycler.holder.gallery

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.gallery.AlbumFileType
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.model.gallery.albumfile.previewImage
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.extension.android.setVisible

class SubstanceGalleryPhotoHolder(
        root: View,
        private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView by view(R.id.imageView)
    private val play: ImageView = root.findViewById(R.id.play)
    private lateinit var albumsList: List<AlbumFile>

    init {
        imageView.setOnClickListener {
            // adapterPosition is read when tapped, so the viewer opens at the holder's index at
            // that moment.
            menuController.navigationController.goGalleryItem(albumsList, adapterPosition)
        }
    }

    fun bind(albums: List<AlbumFile>) {
        albumsList = albums
        val file = albums[adapterPosition]
        menuController.imageDownloader
                .downloadArtyGeekImage(albums[adapterPosition].previewImage(), R.drawable.image_placeholder, imageView)
        play setVisible (file.type == AlbumFileType.VIDEO || file.type == AlbumFileType.URL)
    }
}
