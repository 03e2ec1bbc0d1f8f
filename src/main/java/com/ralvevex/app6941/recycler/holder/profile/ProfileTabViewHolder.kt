/*
 * Binds one profile category tab. bind stores the click callback, applies the brand colour,
 * gradient, icon, title and counter, and finally sets the selected or default look. The click
 * listener is attached only once and calls whichever callback the latest bind stored.
 */
package com.ralvevex.app6941.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.account.CategoryInformationModel
import com.ralvevex.app6941.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(root: View, private val menuController: MenuController) :
        RecyclerView.ViewHolder(root) {

    private val baseProfileTabView: BaseProfileTabView = root.findViewById(R.id.tab_item)
    private val defaultTitles: Array<String> = root.resources.getStringArray(R.array.profile_category_titles)
    /**
     * bind must set this before the first click, because reading a lateinit property earlier
     * throws.
     */
    private lateinit var onCategoryClickedListener: () -> Unit

    init {
        baseProfileTabView.setOnClickListener { onCategoryClickedListener() }
    }

    fun bind(item: CategoryInformationModel, isNewCategoryChosen: Boolean, listener: () -> Unit) {
        val categoryType = item.categoryType
        onCategoryClickedListener = listener

        baseProfileTabView.brandColor = menuController.brandColor
        baseProfileTabView.setIcon(menuController.mainTemplate.getTabIcon(categoryType))
        // categoryType is used as an index into the title array, so it must lie within the array's
        // size. For example, 2 picks the third title.
        baseProfileTabView.setTitle(defaultTitles[categoryType])
        baseProfileTabView.setCounter(item.counter.toString())
        val brandGradient = menuController.brandGradient
        baseProfileTabView.setCardGradientBackground(brandGradient)
        when {
            isNewCategoryChosen -> baseProfileTabView.setSelected()
            else -> baseProfileTabView.setDefault()
        }
    }

}
