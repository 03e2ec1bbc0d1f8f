/*
 * Base row for a page section that fills in the title, description, an inner list of buttons and a
 * share checkbox. Subclasses supply only the photo area, through initSectionPhotos. The share
 * state lives in a set of section ids that the caller passes to bind. Clicking the checkbox edits
 * that set and posts an AddSectionToShareListEvent on the default EventBus, so the checkbox stays
 * correct when the holder is reused for another section.
 */
package com.ralvevex.app6941.recycler.holder.page

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.addon.TabSectionsItem
import com.ralvevex.app6941.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app6941.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app6941.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app6941.util.extension.android.setVisible

import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View,
                                     protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val sectionNameTv: TextView = itemView.findViewById(R.id.section_name_tv)
    protected val sectionDescriptionTv: TextView = itemView.findViewById(R.id.section_description_tv)
    protected val buttonsRecyclerView: RecyclerView = itemView.findViewById(R.id.buttons_recycler_view)
    protected val shareButtonView: CheckedTextView = itemView.findViewById(R.id.section_send_by_email_tv)
    /**
     * A single button adapter is made per holder and kept across binds. Only its contents change
     * in initSectionButtonsRecycler.
     */
    protected var sectionButtonsRecyclerAdapter: SectionButtonsRecyclerAdapter = SectionButtonsRecyclerAdapter(menuController)
    /**
     * Set first in bind. A share click before any bind would throw, because the listener reads
     * this.
     */
    protected lateinit var sectionItem: TabSectionsItem
    // Ids checked for sharing, kept by the adapter because holders are reused across sections.
    private var sharedSectionIds: MutableSet<Int> = mutableSetOf()

    /**
     * Runs once per holder. The inner list setup and the click listener are therefore not repeated
     * on every bind.
     */
    init {
        buttonsRecyclerView.apply {
            adapter = sectionButtonsRecyclerAdapter
            layoutManager = LinearLayoutManager(itemView.context)
            addItemDecoration(SpaceAfterItemsDecoration(resources.getDimension(R.dimen.bottom_page_recycler_item_button_padding).toInt()))
        }
        with(shareButtonView) {
            // The main template configures the checkbox before the click listener is attached.
            menuController.mainTemplate.initAddonSendByEmailCheckBox(this, menuController)
            setOnClickListener {
                // CheckedTextView does not toggle itself on click. The new state is the inverse of
                // the current one, and it is written back only after the set and the event are
                // updated.
                val toShare = !isChecked
                if (toShare) sharedSectionIds.add(sectionItem.id) else sharedSectionIds.remove(sectionItem.id)
                EventBus.getDefault().post(AddSectionToShareListEvent(toShare, sectionItem.id))
                isChecked = toShare
            }
        }
    }

    fun bind(item: TabSectionsItem,
             isShowSharing: Boolean,
             sharedSectionIds: MutableSet<Int>) = with(itemView) {
        sectionItem = item
        this@BaseSectionViewHolder.sharedSectionIds = sharedSectionIds
        sectionNameTv.text = item.title
        sectionDescriptionTv.text = item.description
        shareButtonView.setVisible(isShowSharing)
        // Restores the check from the set. For example, a set {3, 7} checks the box for section 7
        // and clears it for section 5.
        shareButtonView.isChecked = item.id in sharedSectionIds

        // Runs after sectionItem is assigned, so subclasses and listeners see the current item.
        initSectionPhotos(item)
        initSectionButtonsRecycler(item)
    }

    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)

    private fun initSectionButtonsRecycler(sectionsItem: TabSectionsItem) {
        sectionButtonsRecyclerAdapter.apply {
            isShowLinkAsButton = sectionsItem.displayButtonsAsLink
            addAll(sectionsItem.buttons)
        }
    }
}
