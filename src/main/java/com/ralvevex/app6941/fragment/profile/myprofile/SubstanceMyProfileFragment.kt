/*
 * Shows the signed-in user's profile using custom Substance toolbar and title views.
 * onMyProfileReceived puts the name, location and avatar into the title layout, then sets up the
 * list and pager through base-class methods. It calls them in the same sequence as the Blueberry
 * variant. Logout is handled from the options menu instead of a button.
 */
package com.ralvevex.app6941.fragment.profile.myprofile

import android.view.MenuItem

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.account.AppProfile
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.substance.SubstanceTitleLayout
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val substanceTitleLayout by view<SubstanceTitleLayout>(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        // Inside apply, setTitle, imageView and setCollapsible refer to substanceTitleLayout, so
        // the avatar loads into that layout's own image view.
        substanceTitleLayout.apply {
            setTitle(appProfile.fullName)
            setLocation(getLocation(appProfile))
            initUserAvatar(imageView, appProfile.imageName)
            setCollapsible(true)
        }
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    /**
     * Handles only the logout item: it logs out, goes to the home page and returns true to mark
     * the event consumed. Any other item falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_logout) {
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId() = R.layout.fragment_my_profile_substance

    override fun getMenuId() = R.menu.menu_fragment_profile_substance

    companion object {

        /**
         * Creates the fragment with the base class's argument bundle, built from focusTab.
         */
        fun newInstance(focusTab: Int): SubstanceMyProfileFragment {
            val myProfileFragment = SubstanceMyProfileFragment()
            myProfileFragment.arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            return myProfileFragment
        }
    }
}
