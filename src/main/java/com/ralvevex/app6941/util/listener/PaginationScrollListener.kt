/*
 * A RecyclerView scroll listener that slides optional top and bottom loader views along with the
 * content and runs load actions when the first or last item is visible. It is made only through
 * Builder, where missing checkers default to always true and missing actions to doing nothing. On
 * each scroll it finds the layout manager once, then handles each loader that is set on its own.
 */
package com.ralvevex.app6941.util.listener

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Actions run only inside the loader blocks in onScrolled, so an action whose loader is null is
 * never called.
 */
class PaginationScrollListener private constructor(
        private val topLoader: View?,
        private val bottomLoader: View?,
        topChecker: (() -> Boolean)?,
        bottomChecker: (() -> Boolean)?,
        topAction: (() -> Unit)?,
        bottomAction: (() -> Unit)?
) : RecyclerView.OnScrollListener() {

    companion object {
        private val ALWAYS_ALLOW_CHECKER = { true }
        private val EMPTY_ACTION = { }
    }

    /**
     * Cached on the first onScrolled call; a layout manager set on the list later is not picked
     * up.
     */
    private var layoutManager: LinearLayoutManager? = null

    private val topChecker : () -> Boolean = topChecker?: ALWAYS_ALLOW_CHECKER
    private val bottomChecker : () -> Boolean = bottomChecker?: ALWAYS_ALLOW_CHECKER

    private val topAction : () -> Unit = topAction?: EMPTY_ACTION
    private val bottomAction : () -> Unit = bottomAction?: EMPTY_ACTION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        // Requires an adapter to be attached when scrolling begins.
        val itemCount = recyclerView.adapter!!.itemCount
        if (layoutManager == null) {
            if (recyclerView.layoutManager is LinearLayoutManager) {
                layoutManager = recyclerView.layoutManager as LinearLayoutManager
            } else {
                throw IllegalStateException("Only LinearLayoutManager is supported")
            }
        }

        // Pixels the content has scrolled from its top.
        val scrolled = recyclerView.computeVerticalScrollOffset()

        topLoader?.let {
            val firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()

            // The loader follows the content upward by the scroll offset: with height 100 and
            // offset 40 it sits at -40, and once it is below -offset it keeps following; on
            // scrolling back it returns only within its own height and when the checker allows.
            if (it.height > scrolled && topChecker() || it.translationY > -scrolled) {
                it.translationY = -scrolled.toFloat()
            }

            // This fires on every scroll callback while the first item is visible, so the checker
            // must block repeat loads.
            if (itemCount > 0 && firstVisibleItem == 0 && topChecker.invoke()) {
                topAction.invoke()
            }
        }

        bottomLoader?.let {
            val lastVisibleItem = layoutManager!!.findLastVisibleItemPosition()
            // Pixels of content still below the viewport, for example range 2000 minus offset 1200
            // minus extent 600 gives 200.
            val bottomDiff = recyclerView.computeVerticalScrollRange() - scrolled - recyclerView.computeVerticalScrollExtent()

            // The loader is pushed down by the remaining distance, following it back up within its
            // height when allowed, or whenever it sits above that distance.
            if (it.height > bottomDiff && bottomChecker() || it.translationY < bottomDiff) {
                it.translationY = bottomDiff.toFloat()
            }

            // Like the top action, this runs on each scroll while the last item is visible and the
            // checker returns true.
            if (itemCount > 0 && lastVisibleItem == itemCount - 1 && bottomChecker()) {
                bottomAction.invoke()
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) { }

    /**
     * Collects nullable parts; every setter returns the same builder for chaining.
     */
    class Builder {

        private var topLoaderBuilder: View? = null
        private var bottomLoaderBuilder: View? = null

        private var topCheckerBuilder: (() -> Boolean)? = null
        private var bottomCheckerBuilder: (() -> Boolean)? = null

        private var topActionBuilder: (() -> Unit)? = null
        private var bottomActionBuilder: (() -> Unit)? = null

        fun setTopLoader(topLoader: View?): Builder {
            topLoaderBuilder = topLoader
            return this
        }

        fun setBottomLoader(bottomLoader: View?): Builder {
            bottomLoaderBuilder = bottomLoader
            return this
        }

        fun setTopChecker(topChecker: (() -> Boolean)?): Builder {
            topCheckerBuilder = topChecker
            return this
        }

        fun setBottomChecker(bottomChecker: (() -> Boolean)?): Builder {
            bottomCheckerBuilder = bottomChecker
            return this
        }

        fun setBottomAction(bottomAction: (() -> Unit)?): Builder {
            bottomActionBuilder = bottomAction
            return this
        }

        fun setTopAction(topAction: (() -> Unit)?): Builder {
            topActionBuilder = topAction
            return this
        }

        fun build(): PaginationScrollListener {
            // Without any loader no action could ever run, so building is refused.
            if (topLoaderBuilder != null || bottomLoaderBuilder != null) {
                return PaginationScrollListener(
                        topLoaderBuilder,
                        bottomLoaderBuilder,
                        topCheckerBuilder,
                        bottomCheckerBuilder,
                        topActionBuilder,
                        bottomActionBuilder
                )
            } else {
                throw IllegalStateException("At least one loader must be set")
            }
        }
    }
}
