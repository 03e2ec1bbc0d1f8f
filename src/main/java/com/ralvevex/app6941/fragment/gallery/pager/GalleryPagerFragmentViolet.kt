/*
 * A gallery pager fragment with its own layout that has a close button. It takes the place of the
 * base action bar setup, and its newInstance packs the items and starting position like the other
 * pager fragments do.
 */
package com.ralvevex.app6941.fragment.gallery.pager

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.gallery.albumfile.AlbumFile
import com.ralvevex.app6941.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    val closeButton by view<View>(R.id.closeButton)

    /**
     * The listener is set here and not in the layout, and a tap goes back through the menu's
     * navigation controller.
     */
    override fun initActionBar() =
            closeButton.setOnClickListener {
                menuController.navigationController.goBack()
            }


    override fun getLayoutId() = R.layout.fragment_gallery_item_pager_violet

    companion object {
        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int) =
                GalleryPagerFragmentViolet()
                        .apply {
                            arguments = BaseGalleryPagerFragment.createArguments(items, pos)
                        }
    }
}
