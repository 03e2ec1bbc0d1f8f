/*
 * Binds one cell of a gallery photo grid: bind stores the whole list and the cell's index, sets
 * the cell height from itemSize, loads a preview resized to itemSize and shows a play badge for
 * video and link items. Tapping the photo opens the item viewer with the stored list and index, so
 * bind must run before the first tap, since items is lateinit.
 */
package com.ralvevex.app6941.recycler.holder.gallery

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.gallery.AlbumFileType
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.model.gallery.albumfile.previewImage
import com.ralvevex.app6941.util.extension.android.setVisible

class BlueberryGalleryPhotoHolder(
        val root: View,
        val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private lateinit var items: List<AlbumFile>
    private var itemPosition = 0
    private val imageView: ImageView = root.findViewById(R.id.photo)
    private val play: ImageView = root.findViewById(R.id.play)

    init {
        // Reads items and itemPosition when tapped, not when the listener is set, so a recycled
        // holder opens whatever it was last bound to.
        imageView.setOnClickListener { menuController.navigationController.goGalleryItem(items, itemPosition) }
    }

    fun bind(albumFiles: List<AlbumFile>, itemSize: ViewGroup.LayoutParams, position: Int) {
        items = albumFiles
        itemPosition = position
        val file = albumFiles[position]
        root.layoutParams.height = itemSize.height
        menuController.imageDownloader.downloadResizedArtyGeekImage(file.previewImage(), R.drawable.image_placeholder, itemSize.width, itemSize.height, imageView)
        play setVisible (file.type == AlbumFileType.VIDEO || file.type == AlbumFileType.URL)
    }
}
