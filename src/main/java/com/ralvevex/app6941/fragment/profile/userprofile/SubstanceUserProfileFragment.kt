/*
 * Profile screen variant built on the substance toolbar and title layout: titles go to the
 * substance toolbar, and a received profile sets the title layout's name and the avatar in that
 * layout's image view. Instances are created through newInstance so that the base fragment can
 * read the user id from its arguments.
 */
package com.ralvevex.app6941.fragment.profile.userprofile

import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.account.userprofilemodel.UserProfile
import com.ralvevex.app6941.model.account.userprofilemodel.fullName
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initSubstanceToolbar
import com.ralvevex.app6941.view.substance.SubstanceTitleLayout
import com.ralvevex.app6941.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    companion object {

        fun newInstance(userId: Int): SubstanceUserProfileFragment {
            val fragment = SubstanceUserProfileFragment()
            fragment.arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
            return fragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        // The profile is stored before the content child is shown, so the inherited send-message
        // button already has it when the content appears.
        getUserModel(userProfile)
        displayViewFlipperContentChild()
        substanceTitleLayout.setTitle(userProfile.fullName())
        val imageView = substanceTitleLayout.imageView
        initUserAvatar(imageView, userProfile.imageName)
    }

    override fun getLayoutId() = R.layout.fragment_user_profile_substance
}
