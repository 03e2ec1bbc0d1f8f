/*
 * A gallery pager fragment that uses the standard pager layout. newInstance stores the item list
 * and starting position as arguments through the base class's createArguments.
 */
package com.ralvevex.app6941.fragment.gallery.pager

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentEssential: BaseGalleryPagerFragment() {

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager

    companion object {
        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int) =
                GalleryPagerFragmentEssential()
                        .apply {
                            arguments = BaseGalleryPagerFragment.createArguments(items, pos)
                        }
    }
}
