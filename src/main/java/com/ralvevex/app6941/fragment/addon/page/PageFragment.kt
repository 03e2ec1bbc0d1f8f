/*
 * Shows a tab's sections in a vertical list and loads more pages as the user scrolls to the end.
 * When the view is created, it builds the presenter and the list, then asks for the first page.
 * Presenter callbacks clear the loading flag and pass the data to the adapter. The latest response
 * is kept, so the last section id can be sent as the cursor for the next page and isLast can stop
 * further loading.
 */
package com.ralvevex.app6941.fragment.addon.page

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.BasePaginationListFragment
import com.ralvevex.app6941.model.PaginationResponse
import com.ralvevex.app6941.model.addon.TabSectionsItem
import com.ralvevex.app6941.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app6941.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {

    companion object {
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"
        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"

        fun newInstance(tabId: Int, isShowSharing: Boolean): PageFragment = PageFragment().apply {
            val args = Bundle().apply {
                putInt(TAB_ITEM_ID_ARG, tabId)
                putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
            }
            arguments = args
        }
    }

    private val sectionsRecyclerView by view<RecyclerView>(R.id.sections_recycler_view)

    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager
    private lateinit var presenter: PagePresenter
    private lateinit var menuController: MenuController
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter

    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>

    private var tabId: Int = 0
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host activity must implement MenuController, or this cast throws ClassCastException.
        menuController = activity as MenuController
    }

    override fun getLayoutResId(): Int = R.layout.fragment_page

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter is created before requestSectionList, which uses it. initRecycler also
        // runs first, so the adapter exists before any result is delivered.
        presenter = PagePresenter(this, menuController)
        initRecycler()
        requestSectionList()
    }

    private fun requestSectionList() {
        // The arguments must come from newInstance, because a missing bundle throws here. tabId is
        // kept so later page requests can use it.
        tabId = arguments!!.getInt(TAB_ITEM_ID_ARG)
        // A null last id with pagination set to false asks for the first page.
        presenter.getSections(tabId, null, false)
    }

    private fun initRecycler() {
        // This is false if there is no arguments bundle.
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false

        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)

        sectionsRecyclerView.apply {
            adapter = sectionRecyclerAdapter
            layoutManager = sectionsRecyclerLayoutManager

            // This fragment is passed as the callback for the scroll listener from the base class.
            addOnScrollListener(getRecyclerListener(sectionsRecyclerLayoutManager, this@PageFragment))

            // The dimension is cut down to whole pixels, so 12.6px becomes 12.
            val bottomPadding = resources.getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()
            addItemDecoration(SpaceAfterItemsDecoration(bottomPadding))

            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        // Clearing the flag lets a later scroll request the same page again.
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean) {
        isLoading = false
        // This is stored so isNeedToLoadMore and loadMoreItems can read isLast and the id of the
        // last item.
        sectionsPaginationResponse = sections
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun getPresenter(): PagePresenter = presenter

    // Load the next page once the last item is fully visible and more pages remain
    override fun isNeedToLoadMore(): Boolean {
        // Positions start at zero, so adding one gives the number of items up to the last fully
        // visible one. With 20 items, position 19 gives 20 and matches itemCount. If nothing is
        // fully visible, NO_POSITION (-1) gives 0.
        val visibleItems = sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition() + 1

        val itemsCount = sectionRecyclerAdapter.itemCount

        // A successful load must have set sectionsPaginationResponse first; reading it before that
        // throws UninitializedPropertyAccessException.
        return !isLoading && !sectionsPaginationResponse.isLast() && visibleItems == itemsCount
    }

    override fun loadMoreItems() {
        // The flag is set before the request so that isNeedToLoadMore refuses to start another
        // request while this one is pending.
        isLoading = true
        // The stored page must hold at least one section, or last() throws NoSuchElementException.
        presenter.getSections(tabId, sectionsPaginationResponse.data.last().id, true)
    }
}
