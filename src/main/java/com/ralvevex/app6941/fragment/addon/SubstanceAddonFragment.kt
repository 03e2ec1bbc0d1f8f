/*
 * Supplies the substance version of the addon screen to BaseAddonFragment: its layout, its
 * placeholder drawable, and a toolbar set up through initSubstanceToolbar with the menu controller
 * and the base toolbar.
 */
package com.ralvevex.app6941.fragment.addon

import android.os.Bundle
import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceAddonFragment : BaseAddonFragment() {
    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): SubstanceAddonFragment {
            // The page id is stored in the arguments bundle under PAGE_ID_EXTRA, so it stays with
            // the fragment when the fragment is recreated.
            val fragment = SubstanceAddonFragment()
            val bundle = Bundle()
            bundle.putInt(PAGE_ID_EXTRA, pageId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The title is shown on the substance toolbar view from this layout.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override val defaultImage: Int get() {
        return R.drawable.ic_substance_placeholder
    }

    override val layoutRes: Int get() {
        return R.layout.fragment_addon_substance
    }

}
