/*
 * Gallery albums screen variant with its own layout, toolbar and status-bar styling, and a fixed
 * space before the recycler's items.
 */
package com.ralvevex.app6941.fragment.gallery.albums

import android.os.Bundle
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.view
import kotlin.jvm.JvmStatic

class VioletGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    private val statusBar by view<View>(R.id.status_bar)

    override fun getLayoutId(): Int {
        return R.layout.fragment_gallery_albums_violet
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getDimension returns pixels as a float and toInt truncates, so 12.75 px becomes 12. The
        // decoration is added only after super.onViewCreated has run.
        val spaceBeforeItems = resources.getDimension(R.dimen.item_album_violet_card_margin).toInt()
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(spaceBeforeItems))
    }

    companion object {

        @JvmStatic fun newInstance(): VioletGalleryAlbumsFragment {
            return VioletGalleryAlbumsFragment()
        }
    }
}
