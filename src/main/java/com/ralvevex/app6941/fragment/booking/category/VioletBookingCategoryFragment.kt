package com.ralvevex.app6941.fragment.booking.category

import com.ralvevex.app6941.R

/**
 * Violet booking category screen: the essential-style list of categories under the brand
 * coloured toolbar and status bar strip, with the Violet rows.
 */
class VioletBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    companion object {

        fun newInstance(): VioletBookingCategoryFragment = VioletBookingCategoryFragment()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_violet
}
