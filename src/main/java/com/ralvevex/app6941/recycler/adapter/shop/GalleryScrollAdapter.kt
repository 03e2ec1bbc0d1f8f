/*
 * Shows a row of media previews with one position marked selected. setMenuController must be
 * called before the first bind, because the lateinit field is read there. Each holder gets the
 * full attachment list, its own position and whether it is selected. updateItemByPosition moves
 * the selection and redraws every row, while resetState returns it to the first item without
 * redrawing.
 */
package com.ralvevex.app6941.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.model.serverattachment.isVideo
import com.ralvevex.app6941.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class GalleryScrollAdapter(private val mediaFileDimension: Int) : RecyclerView.Adapter<GalleryScrollViewHolder>() {

    private lateinit var menuController: MenuController

    private val attachments = ArrayList<ServerAttachment>()

    /**
     * Starts at 0, so the first attachment is shown as selected before any update.
     */
    private var lastSelectedPosition: Int = 0

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): GalleryScrollViewHolder {
        return GalleryScrollViewHolder(viewGroup.inflate(R.layout.item_gallery_scroll))
    }

    override fun onBindViewHolder(galleryScrollViewHolder: GalleryScrollViewHolder, position: Int) {
        val galleryItem = attachments[position]
        // Videos show their thumbnail; any other attachment uses its file name as the image
        // source.
        val imageUrl = if (galleryItem.isVideo()) galleryItem.thumbnail else galleryItem.fileName
        galleryScrollViewHolder.bind(position, imageUrl, menuController, mediaFileDimension, attachments, lastSelectedPosition == position)
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    fun setAttachments(attachments: List<ServerAttachment>?) {
        // Null, empty or single-item lists throw IllegalArgumentException and leave the current
        // attachments untouched.
        if (attachments == null || attachments.size <= 1) {
            throw IllegalArgumentException("images must be not null and more than 1")
        }
        this.attachments.clear()
        this.attachments.addAll(attachments)
        notifyDataSetChanged()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    internal fun updateItemByPosition(position: Int) {
        // A repeat call with the same position does nothing; rebinds happen on a later layout
        // pass, after the new position is stored.
        if (lastSelectedPosition != position) {
            notifyDataSetChanged()
            lastSelectedPosition = position
        }
    }

    fun resetState() {
        this.lastSelectedPosition = 0
    }
}
