/*
 * Shows every event with a single layout and holder. getItemViewType is not overridden, so all
 * rows share one view type, and list handling and item clicks come from BaseEventAdapter.
 */
package com.ralvevex.app6941.recycler.adapter.event.list

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app6941.recycler.holder.event.list.EventSubstanceViewHolder

class SubstanceEventAdapter(menuController: MenuController,
                            onEventItemClickListener: OnEventItemClickListener,
                            onEventShareItemClickListener: OnEventShareItemClickListener,
                            onEventAttendItemClickListener: OnEventAttendItemClickListener,
                            onEventLocationClickListener: OnEventLocationClickListener)
    : BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener) {

    /**
     * viewType is unused: every row inflates the substance layout and its holder gets the menu
     * controller and the share, attend and location listeners.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder =
            LayoutInflater.from(parent.context).inflate(R.layout.item_event_substance, parent, false).let {
                return EventSubstanceViewHolder(it, menuController, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
            }

}
