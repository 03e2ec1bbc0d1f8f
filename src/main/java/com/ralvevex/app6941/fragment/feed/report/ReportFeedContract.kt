/*
 * Declares the report screen's two sides: the presenter takes a filled ReportModel, and the view
 * hears back with success or an error.
 */
package com.ralvevex.app6941.fragment.feed.report

import android.support.annotation.StringRes
import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.feed.ReportModel

interface ReportFeedContract {

    abstract class Presenter : BasePresenter() {

        abstract fun reportFeed(report: ReportModel)
    }

    interface View : OnDrawerOptionEnabled {

        fun onReportFeedSuccess()

        /**
         * Either argument may be null; the fragment passes both to the error toast unchanged.
         */
        fun onReportFeedError(@StringRes errorId: Int?, errorMsg: String?)
    }
}
