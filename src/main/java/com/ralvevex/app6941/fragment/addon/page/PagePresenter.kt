/*
 * Passes section requests to the addon repository from the menu controller, along with the
 * presenter's job, and sends each result to the view. Both callbacks hide the loading indicator
 * after they deliver their result.
 */
package com.ralvevex.app6941.fragment.addon.page

import com.ralvevex.app6941.activity.menu.MenuController

class PagePresenter(private val view: PageContract.View,
                    private val menuController: MenuController)
    : PageContract.Presenter() {

    override fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean) {
        menuController.addonRepository.getTabSections(tabId, lastSectionId, job,
                {
                    // isPagination is passed back unchanged, so the view can tell a first page
                    // from a later one.
                    view.getSectionsSuccess(it, isPagination)
                    view.hideLoading()
                },
                {
                    errorId: Int?,
                    errorMsg: String? ->
                    view.getSectionsFail(errorId, errorMsg)
                    view.hideLoading()
                })
    }
}
