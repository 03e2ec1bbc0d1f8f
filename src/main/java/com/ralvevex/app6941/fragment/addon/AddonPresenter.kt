/*
 * Loads add-on pages for the page id given at construction and sends share emails through the
 * add-on repository, passing each outcome to the view.
 */
package com.ralvevex.app6941.fragment.addon

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.addon.AppPageModel
import com.ralvevex.app6941.model.addon.PageEmailModel

import timber.log.Timber

class AddonPresenter(private val view: AddonContract.View, private val menuController: MenuController, private val pageId: Int)
    : AddonContract.Presenter() {

    private val addonRepository = menuController.getAddonRepository()
    private lateinit var appPage: AppPageModel

    override fun requestAppPages() {
        Timber.d("requestAppPages")
        // On success the model is kept in appPage, which stays uninitialised until then.
        addonRepository.getAppPages(pageId, job,
                { resultModel ->
                    this.appPage = resultModel
                    view.onAddonRequestSuccess(resultModel)
                }, view::onAddonRequestError)
    }

    /**
     * Uses the pageId argument, not the constructor's id, to look up the title in the menu config
     * storage.
     */
    override fun getTitle(pageId: Int): String {
        return menuController.menuConfigStorage().findNavigationItemTitleById(pageId)
    }

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        addonRepository.sendSharePage(pageEmailModel, job, view::onSharePageSuccess, view::onSharePageFail)
    }
}
