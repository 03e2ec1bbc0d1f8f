/*
 * Renders the about-us screen with a collapsing toolbar. It binds its views once the layout is
 * inflated, then fills the logo, cover photo and timetable labels when app details arrive. It also
 * shows an open or closed status whose color follows the current schedule. It listens to its own
 * app bar's offset: pull-to-refresh is enabled only while the bar is fully expanded, and the logo
 * shrinks as the bar collapses. isPhotoHidden tracks the logo's state so each scale animation runs
 * once per threshold crossing.
 */
package com.ralvevex.app6941.fragment.about.aboutus

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app6941.model.about.shopschedule.ShopSchedule
import com.ralvevex.app6941.model.tool.ShopScheduleHelper
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.initCollapsingToolbar

class BlueberryAboutUsFragment : BaseAboutUsFragment() {
    
    /**
     * True while the logo is scaled to zero, so onOffsetChanged does not restart the same
     * animation on every offset event.
     */
    private var isPhotoHidden: Boolean = false
    private lateinit var toolbar: Toolbar
    private lateinit var appBackgroundView: ImageView
    private lateinit var appLogoView: ImageView
    private lateinit var appNameView: TextView
    private lateinit var appBar: AppBarLayout
    private lateinit var businessTermsContainer: LinearLayout
    private lateinit var timetableLabelsContainer: FrameLayout
    
    override val layoutResId: Int
        get() = R.layout.fragment_blueberry_about_us
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
    }
    
    override fun onStart() {
        super.onStart()
        
        // Cleared on every start, so the next offset below the threshold runs the shrink animation
        // again.
        isPhotoHidden = false
    }
    
    override fun onViewInflated(root: View) {
        toolbar = root.findViewById(R.id.toolbar)
        appBackgroundView = root.findViewById(R.id.app_background_iv)
        appLogoView = root.findViewById(R.id.app_logo_iv)
        appNameView = root.findViewById(R.id.app_name_tv)
        appBar = root.findViewById(R.id.appbar)
        businessTermsContainer = root.findViewById(R.id.business_terms_container)
        timetableLabelsContainer = root.findViewById(R.id.timetable_labels_container)
        // From here on, onOffsetChanged receives offsets, and all the views it touches are already
        // bound.
        appBar.addOnOffsetChangedListener(this)        
    }
    
    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun initAppName(name: String) {
        appNameView.text = name
    }

    override fun hideBusinessTerms() = businessTermsContainer.setVisible(false)
    
    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        with (menuController.imageDownloader) {
            downloadArtyGeekImage(appDetails.imageIconName, R.drawable.round_image_placeholder, appLogoView)

            val coverPhoto = appDetails.coverPhoto
            // A null or empty cover photo name uses a local background drawable instead of a
            // download.
            if (coverPhoto.isNullOrEmpty()) {
                appBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
            } else {
                downloadArtyGeekImage(coverPhoto, R.drawable.image_placeholder, appBackgroundView)
            }
        }
        
        // Timetable labels show only when at least one daily schedule exists.
        timetableLabelsContainer.setVisible(!appDetails.dailySchedules.isEmpty())
    }
    
    override fun initStatusView(shopSchedule: ShopSchedule) {
        with(statusView) {
            setVisible(true)
            // Open or closed is decided by the helper from the schedule and the stored time
            // offset, and the text color is picked to match.
            if (ShopScheduleHelper.isShopOpenNow(shopSchedule, menuController.appConfigStorage().timeOffset())) {
                setText(R.string.OPEN_NOW)
                setTextColor(statusView.resources.getColor(R.color.free_color))
            } else {
                setText(R.string.CLOSED_NOW)
                setTextColor(statusView.resources.getColor(R.color.text_red_accent))
            }
        }
    }
    
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // Offset is 0 only when the app bar is fully expanded, so pull-to-refresh is off during
        // any collapse.
        swipeRefreshView.isEnabled = offset == 0
        // Shrink the logo once the app bar collapses past the threshold, restore it when expanded again
        if (offset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
            appLogoView.animate().scaleX(0f).scaleY(0f).start()
            isPhotoHidden = true
        } else if (offset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
            appLogoView.animate().scaleX(1f).scaleY(1f).start()
            isPhotoHidden = false
        }
    }
    
    companion object {
        
        /**
         * App bar offsets are 0 when expanded and negative while collapsing, so this means 100
         * pixels of collapse.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100
        
        /**
         * The app id travels in the fragment arguments from the shared base helper, so it survives
         * fragment recreation.
         */
        fun newInstance(appId: Int): BlueberryAboutUsFragment {
            val fragment = BlueberryAboutUsFragment()
            fragment.arguments = BaseAboutUsFragment.getArgumentsBundle(appId)
            return fragment
        }
        
    }
    
}
