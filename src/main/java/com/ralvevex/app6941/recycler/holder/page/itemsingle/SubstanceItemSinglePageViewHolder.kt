/*
 * Adds a PageIndicatorView to the single-page holder, and its visibility follows the pager.
 * setupViewPager does not attach this indicator to the pager. Instead it registers a page-change
 * listener that copies each selected page into the indicator, and it sets the indicator's count
 * from the current files.
 */
package com.ralvevex.app6941.recycler.holder.page.itemsingle

import android.support.v4.view.ViewPager
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.util.extension.android.setVisible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder(itemView: View, menuController: MenuController) :
        BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator: PageIndicatorView = itemView.findViewById(R.id.pager_indicator)
    /**
     * The last registered listener is kept here so the next setup can remove it. Without that,
     * each rebind of a recycled holder would add another listener to the same pager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun hideAllImageViews() {
        super.hideAllImageViews()
        pageIndicator.setVisible(false)
    }

    override fun hideViewPager() {
        super.hideViewPager()
        pageIndicator.setVisible(false)
    }

    override fun hideImageView() {
        super.hideImageView()
        pageIndicator.setVisible(true)
    }

    override fun setupViewPager() {
        super.setupViewPager()
        pageChangeListener?.let { sectionPhotoViewPager.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Only page selection matters here. The scroll callbacks above are left empty on
                // purpose.
                pageIndicator.selection = position
            }
        }
        sectionPhotoViewPager.addOnPageChangeListener(pageChangeListener!!)
        // For example, 4 files give 4 dots, and selecting page 2 highlights the third dot.
        pageIndicator.count = files.size
    }
}
