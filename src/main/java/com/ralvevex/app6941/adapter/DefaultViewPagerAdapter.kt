/*
 * Backs a pager with a plain in-memory list of fragments, which is filled through addFragment and
 * emptied by clear.
 */
package com.ralvevex.app6941.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class DefaultViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private val fragmentList = mutableListOf<Fragment>()

    override fun getItem(position: Int) = fragmentList[position]

    override fun getCount() = fragmentList.size

    fun addFragment(fragment: Fragment) = fragmentList.add(fragment)

    fun clear() = fragmentList.clear()

    /**
     * Returning null means the adapter saves no page state to restore later.
     */
    override fun saveState() = null
}
