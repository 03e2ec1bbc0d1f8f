/*
 * Lists tab sections, choosing the row layout from how many sections there are. updateItems either
 * replaces the list or appends a page to it. Each bind passes the section, the isShowSharing flag
 * and one shared set of ids to the holder. One section gets the main template's single-page
 * holder. Two or more get the multi-section layout.
 */
package com.ralvevex.app6941.recycler.adapter.page

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.addon.TabSectionsItem
import com.ralvevex.app6941.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app6941.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class SectionRecyclerAdapter(private val menuController: MenuController,
                             private val isShowSharing: Boolean)
    : RecyclerView.Adapter<BaseSectionViewHolder>() {

    private val sectionList = mutableListOf<TabSectionsItem>()
    // Ids checked for sharing, kept here because holders are reused across sections.
    private val sharedSectionIds = mutableSetOf<Int>()

    /**
     * With pagination true the sections are appended, as for a next page. With false the list is
     * replaced. For example, 3 held plus 2 paginated gives 5 rows, while 2 unpaginated gives 2.
     */
    fun updateItems(sections: List<TabSectionsItem>, pagination: Boolean) {
        if (!pagination) {
            sectionList.clear()
        }
        sectionList.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder = when (viewType) {
        SINGLE_SECTION_VIEW_TYPE -> menuController.mainTemplate.getItemSinglePageViewHolder(menuController, parent)
        MULTI_SECTION_VIEW_TYPE -> ItemMultiSectionViewHolder(parent.inflate(menuController.mainTemplate.getItemMultiSelectionLayoutId()), menuController)
        else -> throw IllegalArgumentException("No item view type found")
    }

    override fun getItemCount() = sectionList.size

    /**
     * Every holder receives the same set object together with the same sharing flag.
     */
    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) =
            holder.bind(sectionList[position], isShowSharing, sharedSectionIds)

    /**
     * The type depends on the total count, not the position. Zero or one section is single, and
     * two or more are multi. Growing from 1 to 2 by pagination changes every row's type, and the
     * notifyDataSetChanged in updateItems lets the RecyclerView recreate them.
     */
    override fun getItemViewType(position: Int) = if (getItemCount() <= 1) {
        SINGLE_SECTION_VIEW_TYPE
    } else {
        MULTI_SECTION_VIEW_TYPE
    }

    companion object {
        private val SINGLE_SECTION_VIEW_TYPE = 0
        private val MULTI_SECTION_VIEW_TYPE = 1
    }
}
