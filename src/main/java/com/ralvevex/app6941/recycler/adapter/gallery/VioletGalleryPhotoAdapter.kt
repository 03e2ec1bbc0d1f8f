/*
 * Gallery photo grid variant that inflates the violet photo layout but reuses
 * SubstanceGalleryPhotoHolder, so only the layout differs from the substance adapter.
 */
package com.ralvevex.app6941.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.gallery.SubstanceGalleryPhotoHolder

class VioletGalleryPhotoAdapter(controller: MenuController) :
    BaseGalleryPhotoAdapter<SubstanceGalleryPhotoHolder>(controller) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceGalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_gallery_photo_violet, parent, false)
        return SubstanceGalleryPhotoHolder(view, mMenuController)
    }

    override fun onBindViewHolder(holder: SubstanceGalleryPhotoHolder, pos: Int) {
        // As in the substance variant, the bind receives the full item list and pos is not used.
        holder.bind(items)
    }
}
