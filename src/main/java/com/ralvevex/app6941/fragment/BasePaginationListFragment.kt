/*
 * Base for list screens that load more pages on scroll. A subclass supplies the layout and decides
 * through isNeedToLoadMore whether another page is due. It fetches that page in loadMoreItems.
 * This class shows the pb_loading indicator for each load it triggers, and hides it one second
 * after hideLoading is called.
 */
package com.ralvevex.app6941.fragment

import android.os.Bundle
import android.os.Handler
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.ralvevex.app6941.R
import com.ralvevex.app6941.base.fragment.BaseFragment
import com.ralvevex.app6941.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app6941.recycler.RecyclerTopScrolledListener
import com.ralvevex.app6941.util.extension.android.isVisible
import com.ralvevex.app6941.util.extension.android.setVisible

abstract class BasePaginationListFragment : BaseFragment(),
        BasePaginationListView,
        RecyclerBottomScrolledListener.BottomScrolledListener,
        RecyclerTopScrolledListener.TopScrolledListener {

    companion object {
        /**
         * Milliseconds the indicator stays visible after hideLoading before the posted runnable
         * hides it.
         */
        const val PROGRESS_LOADING_DISMISS_DELAY: Long = 1000
    }

    private lateinit var pbLoading: ProgressBar

    /**
     * Created on the looper of the thread that builds the fragment; showLoading and hideLoading
     * share it so a pending hide can be cancelled.
     */
    private val hideHandler = Handler()

    /**
     * Kept as a single instance so removeCallbacks in showLoading can find and drop the exact
     * runnable that hideLoading posted.
     */
    private val hideLoadingRunnable = Runnable { pbLoading.setVisible(false) }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every layout returned by getLayoutResId must contain pb_loading, because showLoading and
        // hideLoading need pbLoading assigned here.
        pbLoading = view.findViewById(R.id.pb_loading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutResId(), container, false)

    @LayoutRes protected abstract fun getLayoutResId(): Int

    protected fun getRecyclerListener(layoutManager: LinearLayoutManager, listener: RecyclerBottomScrolledListener.BottomScrolledListener): RecyclerBottomScrolledListener =
            RecyclerBottomScrolledListener(layoutManager, listener)

    override fun onScrolled() {
        // Only loads when the subclass reports another page is due; otherwise the scroll is
        // ignored.
        if (isNeedToLoadMore()) {
            showLoading()
            loadMoreItems()
        }
    }

    protected fun showLoading() {
        // Drops any hide still waiting from an earlier hideLoading, so an indicator shown for a
        // new page is not hidden moments later by the old delay.
        hideHandler.removeCallbacks(hideLoadingRunnable)
        pbLoading.setVisible(true)
    }

    override fun hideLoading() {
        // Returns early when the indicator is already hidden, so no runnable is posted.
        if (!pbLoading.isVisible())
            return
        // Keep the indicator on screen briefly before hiding it
        hideHandler.postDelayed(hideLoadingRunnable, PROGRESS_LOADING_DISMISS_DELAY)
    }

    protected abstract fun isNeedToLoadMore(): Boolean

    protected abstract fun loadMoreItems()
}
