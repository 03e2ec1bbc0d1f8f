/*
 * Drives a row of profile category tabs, one CategoryInformationModel per added category, each
 * showing a counter taken from AppProfile. lastChosenPosition marks the highlighted tab. A click
 * on a different tab moves the highlight and reports the new position through
 * onCategoryChangedListener.
 */
package com.ralvevex.app6941.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.account.AppProfile
import com.ralvevex.app6941.model.account.CategoryInformationModel
import com.ralvevex.app6941.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class ProfileTabAdapter(
        private val menuController: MenuController,
        private val appProfile: AppProfile,
        private val onCategoryChangedListener: (Int) -> Unit)
    : RecyclerView.Adapter<ProfileTabViewHolder>() {

    /**
     * Starts at NO_PICKED, which is 0, so the first tab is highlighted before any click. The
     * setter ignores -1.
     */
    var lastChosenPosition = NO_PICKED
        set(value) {
            if (value != -1) field = value
        }

    private val modelList = mutableListOf<CategoryInformationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileTabViewHolder {
        return ProfileTabViewHolder(parent.inflate(menuController.mainTemplate.getTabLayoutId()), menuController)
    }

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        holder.bind(modelList[position], lastChosenPosition == position, onCategoryClickRegister(position))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun addCategory(tabCategory: Int) {
        modelList.add(CategoryInformationModel(tabCategory))
        // first returns the earliest entry with this category. Adding a category twice therefore
        // refreshes the older entry's counter, not the new one's.
        with(modelList.first { it.categoryType == tabCategory }) {
            val amountOfFeeds = when (tabCategory) {
                0 -> appProfile.amountOfFeeds
                1 -> appProfile.amountOfPurchases
                2 -> appProfile.amountOfBookings
                3 -> appProfile.amountOfWishes
                else -> throw IllegalArgumentException("$tabCategory is not supported")
            }
            counter = amountOfFeeds
        }
        notifyDataSetChanged()
    }

    /**
     * A category that was never added is ignored. The counter has no lower bound.
     */
    fun decreaseCounter(categoryType: Int) {
        val index = modelList.indexOfFirst { it.categoryType == categoryType }
        if (index != -1) {
            with(modelList[index]) { counter -= 1 }
            notifyItemChanged(index)
        }
    }

    /**
     * The lambda captures the position at bind time. A click on the already chosen tab does
     * nothing.
     */
    private fun onCategoryClickRegister(position: Int): () -> Unit = {
        if (lastChosenPosition != position) {
            updateLastChosenPosition(position)
            onCategoryChangedListener(position)
        }
    }

    /**
     * Both rows are only scheduled for rebinding, and lastChosenPosition is set before they
     * rebind. For example, moving from 0 to 2 redraws row 2 highlighted and row 0 plain.
     */
    private fun updateLastChosenPosition(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastChosenPosition)
        lastChosenPosition = position
    }

    companion object {
        private const val NO_PICKED = 0
    }
}
