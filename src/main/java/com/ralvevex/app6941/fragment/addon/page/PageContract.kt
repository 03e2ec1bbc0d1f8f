/*
 * Sets out both sides of a paged section list: the presenter fetches a tab's sections after an
 * optional section id, and the view gets either a page plus a pagination flag or an error.
 */
package com.ralvevex.app6941.fragment.addon.page

import com.ralvevex.app6941.base.fragment.BasePresenter
import com.ralvevex.app6941.fragment.BasePaginationListView
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.addon.TabSectionsItem

interface PageContract {

    interface View : BasePaginationListView {

        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean)

        fun getSectionsFail(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean)
    }
}
