/*
 * Pairs the presenter and view for the user's own profile. The presenter fetches the profile and
 * supplies a title, and the view receives the resulting AppProfile or the inherited error
 * callback.
 */
package com.ralvevex.app6941.fragment.profile.myprofile

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.fragment.profile.BaseProfileView
import com.ralvevex.app6941.model.account.AppProfile

interface BaseMyProfileContract {

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyProfile()

        abstract fun getTitle(): String
    }

    interface View : OnDrawerOptionEnabled, BaseProfileView {

        fun onMyProfileReceived(appProfile: AppProfile)

    }

}
