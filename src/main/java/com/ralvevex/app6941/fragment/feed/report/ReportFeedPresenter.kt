/*
 * Passes the view's report to the FeedRepository taken from the MenuController, together with the
 * inherited job, and forwards the repository's success and error callbacks to the view unchanged.
 */
package com.ralvevex.app6941.fragment.feed.report

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.component.network.repository.FeedRepository
import com.ralvevex.app6941.model.feed.ReportModel

class ReportFeedPresenter(private val view: ReportFeedContract.View,
                          menuController: MenuController) : ReportFeedContract.Presenter() {

    private val feedRepository: FeedRepository = menuController.feedRepository

    override fun reportFeed(report: ReportModel) {
        feedRepository.reportFeed(report, job, { view.onReportFeedSuccess() },
                                              { errorId, errorMsg -> view.onReportFeedError(errorId, errorMsg) })
    }
}
