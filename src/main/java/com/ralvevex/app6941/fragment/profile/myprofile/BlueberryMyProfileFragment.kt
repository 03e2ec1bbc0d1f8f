/*
 * Shows the signed-in user's profile in a collapsing-toolbar layout. Once the base fragment
 * delivers an AppProfile, onMyProfileReceived fills the header views, wires the logout and edit
 * buttons, and sets up the list and pager through base-class methods. initToolbar installs an app
 * bar offset listener that scales the photo container and toggles the menu item. isPhotoHidden
 * records which of the two states is current, so each switch fires once per threshold crossing.
 */
package com.ralvevex.app6941.fragment.profile.myprofile

import android.support.design.widget.AppBarLayout
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.account.AppProfile
import com.ralvevex.app6941.util.initCollapsingToolbar
import com.ralvevex.app6941.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryMyProfileFragment : BaseMyProfileFragment() {

    private val appBarLayout by view<AppBarLayout>(R.id.app_bar_layout)
    private val photoContainer by view<FrameLayout>(R.id.photo_container)
    private val photoView by view<CircleImageView>(R.id.photo)
    private val userNameView by view<TextView>(R.id.user_name)
    private val backgroundView by view<ImageView>(R.id.background_image)
    private val userLocation by view<TextView>(R.id.user_location)
    private val userDataLayout by view<LinearLayout>(R.id.user_data_layout)
    private val logOutProfileButton by view<View>(R.id.logout_profile_button)
    private val editProfileButton by view<View>(R.id.edit_profile_button)

    /**
     * True after the photo container has been scaled to 0 and the menu item shown. The offset
     * listener checks it so the animation starts only when the offset crosses the threshold, not
     * on every scroll callback.
     */
    private var isPhotoHidden: Boolean = false

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    // Shrinks the photo and shows the menu item once the app bar collapses past the offset
    private fun initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The offset is 0 when expanded and grows more negative as the bar collapses. At
                // -400 with the photo shown, the first branch scales it to 0. Scrolling back to
                // -200 while hidden takes the second branch and restores scale 1.
                if (verticalOffset < PROFILE_ANIMATION_OFFSET && isPhotoHidden.not()) {
                    animatePhotoContainer(NO_SCALE_VALUE, true)
                } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                    animatePhotoContainer(SMALL_SCALE_VALUE, false)
                }
            }
        })
    }

    /**
     * Animates both axes of the container to scaleValue. The same flag drives menu visibility and
     * isPhotoHidden, so the menu item is visible exactly when the photo is marked hidden. If
     * menuItem is null, that step is skipped but the flag still updates.
     */
    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        photoContainer.animate().scaleX(scaleValue).scaleY(scaleValue).start()
        menuItem?.isVisible = visibility
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        // Plays the slide-in animation on the user data block before the views below are filled
        // in.
        userDataLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))
        initBackgroundView(appProfile)
        initUserAvatar(photoView, appProfile.imageName)
        userNameView.text = appProfile.fullName
        userLocation.text = getLocation(appProfile)
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
        // Logout calls goLogOut before goHomePage. setOnClickListener replaces any earlier
        // listener, so receiving the profile again does not stack handlers.
        logOutProfileButton.setOnClickListener({
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
        })
        editProfileButton.setOnClickListener({
            menuController.navigationController.goEditProfile()
        })
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        // Loads the profile's background image into backgroundView, passing
        // background_profile_toolbar as the drawable resource argument.
        menuController.imageDownloader.downloadArtyGeekImage(
                appProfile.backgroundImage,
                R.drawable.background_profile_toolbar,
                backgroundView
        )
    }

    override fun getLayoutId() = R.layout.fragment_my_profile_blueberry

    override fun getMenuId() = R.menu.menu_fragment_profile_blueberry

    companion object {

        /**
         * Pixel offset below which the bar counts as collapsed. The two scale constants are the
         * targets 0 and 1 passed to animatePhotoContainer.
         */
        private const val PROFILE_ANIMATION_OFFSET = -370
        private const val NO_SCALE_VALUE = 0F
        private const val SMALL_SCALE_VALUE = 1F

        /**
         * Creates the fragment with the base class's argument bundle, built from focusTab.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            val myProfileFragment = BlueberryMyProfileFragment()
            myProfileFragment.arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            return myProfileFragment
        }
    }
}
