/*
 * Gallery albums screen variant that supplies its own layout and builds the toolbar inside a
 * SubstanceToolbarLayout, relying on BaseGalleryAlbumsFragment for everything else.
 */
package com.ralvevex.app6941.fragment.gallery.albums

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic

class SubstanceGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    /**
     * Looked up by id, so fragment_gallery_albums_substance must contain R.id.substance_toolbar.
     */
    val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun getLayoutId(): Int {
        return R.layout.fragment_gallery_albums_substance
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    companion object {

        @JvmStatic fun newInstance(): SubstanceGalleryAlbumsFragment {
            return SubstanceGalleryAlbumsFragment()
        }
    }
}
