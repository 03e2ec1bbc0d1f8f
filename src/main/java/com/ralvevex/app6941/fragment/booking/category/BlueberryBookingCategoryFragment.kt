package com.ralvevex.app6941.fragment.booking.category

import com.ralvevex.app6941.R

/**
 * Blueberry booking category screen: the essential-style list of categories under the brand
 * coloured toolbar and status bar strip.
 */
class BlueberryBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {

    companion object {

        fun newInstance(): BlueberryBookingCategoryFragment = BlueberryBookingCategoryFragment()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_blueberry
}
