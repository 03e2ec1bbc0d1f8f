/*
 * Adds a circle page indicator to the single-page holder. The indicator is shown only along with
 * the multi-photo pager and hidden in the other two layouts. Each override runs the base hook
 * first and then sets the indicator. setupViewPager also attaches the indicator to the pager so it
 * tracks the pages.
 */
package com.ralvevex.app6941.recycler.holder.page.itemsingle

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.util.extension.android.setVisible

import me.relex.circleindicator.CircleIndicator

class BlueberryItemSinglePageViewHolder(itemView: View, menuController: MenuController) :
        BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator: CircleIndicator = itemView.findViewById(R.id.pager_indicator)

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
        pageIndicator.setViewPager(sectionPhotoViewPager)
    }
}
