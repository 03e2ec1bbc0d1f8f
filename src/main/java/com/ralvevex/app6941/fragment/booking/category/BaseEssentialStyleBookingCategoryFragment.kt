/*
 * Adds the essential-style toolbar and status bar setup on top of the base booking category
 * screen, and sets titles straight on the plain toolbar. getLayoutRes stays abstract here for a
 * further subclass.
 */
package com.ralvevex.app6941.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.view

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val statusBar : View by view(R.id.status_bar_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // This runs after super, so menuController has already been set in onAttach.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

}
