/*
 * Passes about-us requests on to its collaborators. App details are fetched through the repository
 * under the inherited job, and results go straight to the view's callbacks. Sharing is recorded in
 * the marketing popup config.
 */
package com.ralvevex.app6941.fragment.about.aboutus

import com.ralvevex.app6941.component.network.repository.AppConfigRepository
import com.ralvevex.app6941.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(private val view: BaseAboutUsContract.View, 
                           private val appConfigRepository: AppConfigRepository,
                           private val marketingPopupConfig: MarketingPopupConfig) : BaseAboutUsContract.Presenter() {
    
    override fun requestAppDetails(appId: Int) {
        appConfigRepository.getAppDetails(appId, job, view::onRequestAppDetailsSuccess, view::onRequestAppDetailsError)
    }

    override fun setAppSharedTrue() = marketingPopupConfig.setIsSharedTrue()
    
}
