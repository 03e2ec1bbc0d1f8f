/*
 * Sets the contract between the about-us presenter and its view. The view asks for app details by
 * id and gets back either nullable details or a nullable error id and message.
 */
package com.ralvevex.app6941.fragment.about.aboutus

import android.support.design.widget.AppBarLayout
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.about.appdetailsmodel.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback

interface BaseAboutUsContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppDetails(appId: Int)
        abstract fun setAppSharedTrue()
    }
    
    /**
     * Views also take map-ready callbacks, app bar offset changes and drawer option events.
     */
    interface View: OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener, OnDrawerOptionEnabled {
        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)
        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)
    }
    
}
