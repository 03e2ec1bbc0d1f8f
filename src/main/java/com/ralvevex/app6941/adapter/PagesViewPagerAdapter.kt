/*
 * Pairs each added fragment with an optional tab descriptor, kept at the same index in a parallel
 * list. Page titles come from that descriptor's name, or are null when none was given.
 */
package com.ralvevex.app6941.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.ralvevex.app6941.model.addon.TabsItem

class PagesViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments = mutableListOf<Fragment>()
    private val tabsItems = mutableListOf<TabsItem?>()

    fun addFragment(fragment : Fragment, tabsItem: TabsItem?) {
        fragments.add(fragment)
        tabsItems.add(tabsItem)
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int) = tabsItems[position]?.name

    override fun getCount() = fragments.size

    /**
     * POSITION_NONE marks every page as gone, so the pager recreates all pages on
     * notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
}
