/*
 * Albums screen in the blueberry style: it supplies its own layout and styles the toolbar and
 * status bar through a shared helper using the menu controller's settings.
 */
package com.ralvevex.app6941.fragment.gallery.albums

import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    /**
     * Comes from the blueberry layout; initToolbar runs in onViewCreated, after this view exists.
     */
    val statusBar: View by view(R.id.statusBar)

    override fun getLayoutId() = R.layout.fragment_gallery_albums_blueberry

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryGalleryAlbumsFragment {
            return BlueberryGalleryAlbumsFragment()
        }
    }
}
