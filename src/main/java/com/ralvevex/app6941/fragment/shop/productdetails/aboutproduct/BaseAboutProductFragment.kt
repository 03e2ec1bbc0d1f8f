/*
 * Shows a list of product Description entries in a vertical RecyclerView inside a fragment whose
 * layout, options menu and title come from subclasses. The list travels through the fragment
 * arguments: getArgumentsBundle stores it, and onViewCreated reads it back, sets the title and
 * builds the recycler. onCreate must run first, because the menuController it takes from the host
 * activity is used both by the list adapter and by the cart counter in the options menu. The
 * navigation drawer is turned off while this screen is shown.
 */
package com.ralvevex.app6941.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuActivity
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app6941.model.shop.productdetails.Description
import com.ralvevex.app6941.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app6941.util.extension.android.view

import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {

    override fun isDrawerEnabled(): Boolean = false

    protected lateinit var menuController: MenuController

    private val aboutProductRecycler: RecyclerView by view(R.id.about_product_recycler)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The host activity must be a MenuActivity or this cast throws; every later callback
        // relies on menuController being set here.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    private var aboutProductModels: ArrayList<Description>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Left null when there are no arguments or no list under the key, in which case
        // initRecycler attaches nothing.
        aboutProductModels = arguments?.getParcelableArrayList(DETAILS_LIST_PREF)
        setTitle(getString(R.string.DETAILS))
        initRecycler()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Runs each time the menu is prepared, so the cart counter in the menu is refreshed from
        // the shared cart manager; the menu is asserted non-null.
        menuController.productCartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @MenuRes
    protected abstract fun getMenuId(): Int

    protected abstract fun setTitle(title: String)

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val aboutProductRecyclerAdapter = AboutProductRecyclerAdapter(menuController)
        aboutProductModels?.apply {
            // For a null or empty list the recycler gets neither layout manager nor adapter and
            // stays blank.
            if (this.isNotEmpty()) {
                aboutProductRecycler.layoutManager = layoutManager
                aboutProductRecycler.adapter = aboutProductRecyclerAdapter
                aboutProductRecyclerAdapter.updateList(this)
            }
        }
    }

    /**
     * Stores the list under the same key that onViewCreated reads, so subclasses must set this
     * bundle as arguments before the view is created.
     */
    protected fun getArgumentsBundle(aboutProductModels: ArrayList<Description>): Bundle {
        val bundle = Bundle()
        bundle.putParcelableArrayList(DETAILS_LIST_PREF, aboutProductModels)
        return bundle
    }

    companion object {

        private const val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"

        val TAG = BaseAboutProductFragment::class.java.name!!
    }
}
