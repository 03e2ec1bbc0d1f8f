/*
 * Profile screen variant with a collapsing toolbar: titles are set directly on the toolbar, and a
 * received profile fills a background image, a circular avatar and a name label. Instances are
 * created through newInstance so that the shared base fragment finds the user id in its arguments.
 */
package com.ralvevex.app6941.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.model.account.userprofilemodel.UserProfile
import com.ralvevex.app6941.model.account.userprofilemodel.fullName
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.initCollapsingToolbar
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {

    companion object {

        fun newInstance(userId: Int): BlueberryUserProfileFragment {
            val fragment = BlueberryUserProfileFragment()
            fragment.arguments = BaseUserProfileFragment.getArgumentsBundle(userId)
            return fragment
        }
    }

    private val backgroundView: ImageView by view(R.id.background_image)
    private val photoView: CircleImageView by view(R.id.photo)
    private val userNameView: TextView by view(R.id.user_name)

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        // Switches the view flipper to its content child before filling the views, and stores the
        // profile through getUserModel so the inherited send-message button can use it.
        displayViewFlipperContentChild()
        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)
        getUserModel(userProfile)
        initUserAvatar(photoView, userProfile.imageName)
        userNameView.text = userProfile.fullName()
    }

    override fun getLayoutId() = R.layout.fragment_user_profile_blueberry
}
