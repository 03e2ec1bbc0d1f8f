/*
 * Requests a user's profile from MyAccountRepository under the presenter's job, passing the view's
 * own methods as callbacks so the profile or the error goes straight to the view.
 */
package com.ralvevex.app6941.fragment.profile.userprofile

import com.ralvevex.app6941.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseUserProfilePresenter(private val view: BaseUserProfileContract.View,
                               private val myAccountRepository: MyAccountRepository)
    : BaseUserProfileContract.Presenter() {

    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")
        myAccountRepository.getUserProfile(userId, job, view::onUserProfileReceived, view::onProfileRequestError)
    }
}
