/*
 * Supplies the Blueberry-styled variant of the shared events list screen. It plugs its own layout,
 * item spacing and adapter into the hooks of BaseEventsFragment, and styles the toolbar and status
 * bar once the view exists.
 */
package com.ralvevex.app6941.fragment.events.list

import android.os.Bundle
import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app6941.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app6941.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app6941.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app6941.util.extension.android.view

class BlueberryEventsFragment : BaseEventsFragment() {

    companion object {
        val TAG = BlueberryEventsFragment::class.java.name

        /**
         * Takes no arguments, so every instance is built the same way; TAG holds the class name
         * for use as a fragment tag.
         */
        fun newInstance(): BlueberryEventsFragment = BlueberryEventsFragment()
    }

    /**
     * Bound to the view with id R.id.statusbar through the view delegate.
     */
    private val statusBar: View by view(R.id.statusbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so whatever the base class prepares in that callback
        // exists before the toolbar and status bar are styled.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initRecycler() {
        super.initRecycler()
        // Adds spacing on top of the base recycler setup rather than replacing it.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    /**
     * Builds the Blueberry adapter from the listeners and menu controller that the base class
     * passes in.
     */
    override fun getRecyclerAdapter(menuController: MenuController,
                                    onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener,
                                    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                    onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) =
            BlueberryEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                    onEventAttendItemClickListener, onEventLocationClickListener)

    override fun getLayoutRes() = R.layout.fragment_events_blueberry

}
