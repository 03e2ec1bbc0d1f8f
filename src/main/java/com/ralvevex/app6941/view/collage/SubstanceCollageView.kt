/*
 * Shows a list of server attachments as a horizontal, snapping gallery with a page indicator
 * beneath it. The constructor inflates the layout, wires a GalleryScrollAdapter to a horizontal
 * LinearLayoutManager, adds a start-gravity snap helper and links the indicator to the list. When
 * a scroll settles, the first fully visible position goes to both the adapter and the indicator so
 * they stay in step. setAttachments clears both before handing over the new list.
 */
package com.ralvevex.app6941.view.collage

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.serverattachment.ServerAttachment
import com.ralvevex.app6941.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app6941.util.GravityStartSnapHelper
import com.ralvevex.app6941.util.extension.android.view
import com.ralvevex.app6941.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private val recyclerView by view<RecyclerView>(R.id.files_recycler)
    private val pagerIndicator by view<IndefinitePagerIndicator>(R.id.pager_indicator)
    private var recyclerAdapter: GalleryScrollAdapter

    init {
        // Inflation must come first, because the recyclerView and pagerIndicator lookups below
        // need these child views to exist.
        View.inflate(context, R.layout.substance_collage_layout, this)
        // On a 1080 px wide screen this gives items of 1080 * 65 / 100 = 702 px. Multiplying
        // before dividing stops integer division from turning 65 / 100 into zero.
        val screenWidth = context.resources.displayMetrics.widthPixels

        // Each gallery item takes 65% of the screen width
        recyclerAdapter = GalleryScrollAdapter(screenWidth * 65 / 100)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = recyclerAdapter

        GravityStartSnapHelper().attachToRecyclerView(recyclerView)

        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(onScrollListener(linearLayoutManager))
        pagerIndicator.attachToRecyclerView(recyclerView)
    }

    private fun onScrollListener(layoutManager: LinearLayoutManager) = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Only settled scrolls are handled here. findFirstCompletelyVisibleItemPosition
                // returns RecyclerView.NO_POSITION (-1) when no item is fully visible, and that
                // value is passed on unchanged.
                updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                pagerIndicator.onScrolledRecyclerStateChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
            }
        }
    }

    private fun updateSelectedApp(position: Int) {
        recyclerAdapter.updateItemByPosition(position)
    }

    override fun setMenuController(menuController: MenuController) {
        recyclerAdapter.setMenuController(menuController)
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        pagerIndicator.resetState()
        recyclerAdapter.apply {
            resetState()
            setAttachments(attachments)
        }
    }
}
