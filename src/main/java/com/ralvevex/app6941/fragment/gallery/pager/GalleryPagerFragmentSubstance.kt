/*
 * A gallery pager fragment on the standard pager layout, built the same way: newInstance packs the
 * item list and starting position into arguments through the base class.
 */
package com.ralvevex.app6941.fragment.gallery.pager

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentSubstance: BaseGalleryPagerFragment() {

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager

    companion object {
        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int) =
                GalleryPagerFragmentSubstance()
                        .apply {
                            arguments = BaseGalleryPagerFragment.createArguments(items, pos)
                        }
    }
}
