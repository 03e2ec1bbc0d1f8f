/*
 * Gallery photo grid variant that inflates the substance photo layout and relies on
 * BaseGalleryPhotoAdapter for the item list and update notices.
 */
package com.ralvevex.app6941.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.gallery.SubstanceGalleryPhotoHolder

class SubstanceGalleryPhotoAdapter(controller: MenuController) :
    BaseGalleryPhotoAdapter<SubstanceGalleryPhotoHolder>(controller) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceGalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_gallery_photo_substance, parent, false)
        return SubstanceGalleryPhotoHolder(view, mMenuController)
    }

    override fun onBindViewHolder(holder: SubstanceGalleryPhotoHolder, pos: Int) {
        // The holder is given the whole shared item list, not the item at pos.
        holder.bind(items)
    }

}
