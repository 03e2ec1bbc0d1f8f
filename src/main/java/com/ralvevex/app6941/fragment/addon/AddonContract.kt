/*
 * Declares the add-on page roles: a view that also handles swipe refresh and drawer options and
 * receives page-load and sharing results, and a presenter that loads pages, looks up titles and
 * sends share emails.
 */
package com.ralvevex.app6941.fragment.addon

import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.addon.AppPageModel
import com.ralvevex.app6941.model.addon.PageEmailModel

interface AddonContract {
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onAddonRequestSuccess(model: AppPageModel)
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)

        fun onSharePageSuccess()
        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {
        abstract fun requestAppPages()
        abstract fun getTitle(pageId: Int): String
        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
    }
}
