/*
 * Lists section buttons in one of two looks. All rows use the button-link holder, or all use the
 * text-link holder, depending on isShowLinkAsButton. addAll replaces the list. The chosen view
 * type then decides both which holder is created and how each row is bound.
 */
package com.ralvevex.app6941.recycler.adapter.page

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.addon.ButtonsItem
import com.ralvevex.app6941.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app6941.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class SectionButtonsRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val buttonsList = mutableListOf<ButtonsItem>()

    /**
     * When true, every row uses the text-link layout, and when false the button layout. Setting it
     * does not notify the adapter, so rows already created keep their holder type until a later
     * notify call such as addAll.
     */
    internal var isShowLinkAsButton = false

    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        BUTTON_LINK_VIEW_TYPE -> ItemButtonLinkViewHolder(parent.inflate(R.layout.item_section_button_link), menuController)
        // The text-link layout id is taken from the current main template, so its look follows
        // that template. The button layout is fixed.
        TEXT_LINK_VIEW_TYPE -> ItemTextLinkViewHolder(parent.inflate(menuController.mainTemplate.getItemTextLinkLayoutId()), menuController)
        else -> throw IllegalArgumentException()
    }

    override fun getItemCount() = buttonsList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is read again here so each holder is cast to the class that onCreateViewHolder
        // chose for the same type.
        when (getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])
            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    /**
     * The type ignores position and item, so every row has the same type at any moment.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isShowLinkAsButton) {
            TEXT_LINK_VIEW_TYPE
        } else {
            BUTTON_LINK_VIEW_TYPE
        }
    }

    companion object {
        private val BUTTON_LINK_VIEW_TYPE = 0
        private val TEXT_LINK_VIEW_TYPE = 1
    }
}
