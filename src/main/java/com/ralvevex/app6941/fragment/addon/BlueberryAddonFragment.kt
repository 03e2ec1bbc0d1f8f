/*
 * Provides one styled add-on screen. It gives the base fragment its layout and placeholder
 * drawable, and it sets up the toolbar together with a status bar view.
 */
package com.ralvevex.app6941.fragment.addon

import android.os.Bundle
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.view

class BlueberryAddonFragment : BaseAddonFragment() {

    companion object {
        /**
         * Creating the fragment here puts the page id under PAGE_ID_EXTRA, which the base class
         * reads with a non-null assertion in onViewCreated.
         */
        @JvmStatic fun newInstance(pageId: Int): BlueberryAddonFragment {
            val fragment = BlueberryAddonFragment()
            val args = Bundle()
            args.putInt(BaseAddonFragment.PAGE_ID_EXTRA, pageId)
            fragment.arguments = args
            return fragment
        }
    }

    private val statusBar: View by view(R.id.status_bar)

    override val layoutRes: Int
        get() = R.layout.fragment_addon_blueberry

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override val defaultImage: Int
        get() = R.drawable.ic_blueberry_placeholder
}
