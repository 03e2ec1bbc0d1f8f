/*
 * Concrete booking category screen in the substance style. It supplies its own layout and sets up
 * the substance toolbar layout around the plain toolbar after the base setup. Titles are routed to
 * the substance toolbar rather than set on the plain toolbar.
 */
package com.ralvevex.app6941.fragment.booking.category

import android.os.Bundle

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {

    private val substanceToolbar : SubstanceToolbarLayout by view(R.id.substance_toolbar)

    companion object {

        fun newInstance(): SubstanceBookingCategoryFragment = SubstanceBookingCategoryFragment()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_substance

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // This is called after super, so menuController and the base views are ready.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }
}
