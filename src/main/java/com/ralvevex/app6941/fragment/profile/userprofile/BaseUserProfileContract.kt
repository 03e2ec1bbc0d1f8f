/*
 * Pairs a view and a presenter for viewing a user's profile: the presenter requests a profile by
 * user id, and the view gets the result in onUserProfileReceived.
 */
package com.ralvevex.app6941.fragment.profile.userprofile

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.fragment.profile.BaseProfileView
import com.ralvevex.app6941.model.account.userprofilemodel.UserProfile

interface BaseUserProfileContract {

    interface View : OnDrawerOptionEnabled, BaseProfileView {

        fun onUserProfileReceived(userProfile: UserProfile)
    }

    abstract class Presenter : BasePresenter() {

        internal abstract fun requestUserProfile(userId: Int)
    }
}
