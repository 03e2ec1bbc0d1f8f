/*
 * Renders the about-us screen with a Substance title layout and toolbar. Once the layout is
 * inflated, it binds its views, tints the business terms text and its start drawable with the
 * brand color, and sets up the toolbar. Arriving app details fill in the location, the image and
 * the timetable card's visibility. The status view shows open or closed without recoloring, and
 * app bar offsets are ignored.
 */
package com.ralvevex.app6941.fragment.about.aboutus

import android.support.design.widget.AppBarLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.view.View
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app6941.model.about.shopschedule.ShopSchedule
import com.ralvevex.app6941.model.tool.ShopScheduleHelper
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.substance.SubstanceTitleLayout
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var toolbar: Toolbar
    private lateinit var titleLayout: SubstanceTitleLayout
    private lateinit var timetableContainer: CardView

    override val layoutResId: Int
        get() = R.layout.fragment_substance_about_us

    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        titleLayout = root.findViewById(R.id.substance_title_layout)
        timetableContainer = root.findViewById(R.id.timetable_container)
        // The business terms view comes from the base class and is tinted here, before any details
        // arrive.
        businessTermsView.setTextColor(menuController.brandColor)
        // Index 0 of compoundDrawablesRelative is the start drawable, so the icon matches the text
        // color.
        businessTermsView.compoundDrawablesRelative[0].colorizeDrawable(menuController.brandColor)

        initSubstanceToolbar(menuController, root.findViewById<SubstanceToolbarLayout>(R.id.substance_toolbar), toolbar)
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        titleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() = businessTermsView.setVisible(false)

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Only the first location's address is shown, which assumes the details carry at least one
        // location.
        titleLayout.setLocation(appDetails.locations[0].address)
        // Uses imageName with the generic placeholder, loaded into the title layout's image view.
        menuController.imageDownloader
                .downloadArtyGeekImage(appDetails.imageName, R.drawable.image_placeholder, titleLayout.imageView)

        // The timetable card shows only when daily schedules exist.
        timetableContainer.setVisible(!appDetails.dailySchedules.isEmpty())
    }

    override fun initStatusView(shopSchedule: ShopSchedule) {
        with(statusView) {
            setVisible(true)
            // Only the text changes here, so the status color stays as the layout defines it.
            val openStatus = if (ShopScheduleHelper.isShopOpenNow(shopSchedule, menuController.appConfigStorage().timeOffset())) {
                R.string.OPEN_NOW
            } else {
                R.string.CLOSED_NOW
            }
            setText(openStatus)
        }
    }

    /**
     * Required by the view contract, since this layout reacts to no app bar offsets.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {}

    companion object {

        /**
         * Uses the same argument bundle as the collapsing-toolbar variant, so both fragments read
         * the app id the same way.
         */
        fun newInstance(appId: Int): SubstanceAboutUsFragment {
            val fragment = SubstanceAboutUsFragment()
            fragment.arguments = BaseAboutUsFragment.getArgumentsBundle(appId)
            return fragment
        }

    }

}
