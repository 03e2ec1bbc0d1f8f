/*
 * Supplies the photo and video images of a product to an AdapterView as an ArrayAdapter of
 * GeekFile items. getView inflates a row only when no view is offered for reuse, stores a private
 * ViewHolder in the view's tag and binds the file. The holder shows a play overlay for video files
 * and loads the file's image through the menu controller's image downloader. The second getView
 * lets callers outside the AdapterView look up a row by position.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.file.geekFile.GeekFile
import com.ralvevex.app6941.model.file.geekFile.isVideoFile
import com.ralvevex.app6941.util.extension.android.inflate
import com.ralvevex.app6941.util.extension.android.setVisible

import kotlinx.android.synthetic.main.item_violet_product_photo.view.*

class VioletProductPhotoAdapter(context: Context, val menuController: MenuController)
    : ArrayAdapter<GeekFile>(context, 0) {

    // Holders are keyed by the position at which their view was first inflated; a reused view is
    // not stored again under a later position.
    private val viewHolders = mutableMapOf<Int, ViewHolder>()

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val viewHolder: ViewHolder
        // A null contentView means there is no view to reuse, so a new row is inflated and its
        // holder is kept in the tag so the else branch can find it later.
        if (contentView == null) {
            val view = parent.inflate(R.layout.item_violet_product_photo)
            viewHolder = ViewHolder(view, menuController)
            view.tag = viewHolder
            viewHolders[position] = viewHolder
            viewHolder.bind(item)
        } else {
            viewHolder = contentView.tag as ViewHolder
            viewHolder.bind(item)
        }
        return viewHolder.itemView
    }

    // Returns null for any position that never had a view inflated for it.
    fun getView(position: Int): View?
        = viewHolders[position]?.itemView

    private class ViewHolder(val itemView: View, val menuController: MenuController) {

        fun bind(geekFile: GeekFile) {
            // The overlay's visibility is set on every bind, so a reused row loses the overlay
            // when the new file is not a video.
            itemView.playOverlayView.setVisible(geekFile.isVideoFile())
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                geekFile.imageName,
                R.drawable.ic_violet_big_placeholder,
                itemView.violetProductPhotoIv)
        }

    }

}
