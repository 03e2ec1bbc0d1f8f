/*
 * Wish row variant with a swipe layout whose delete view posts a WishDeleteEvent for the bound
 * wish on the default EventBus.
 */
package com.ralvevex.app6941.recycler.holder.history.wish

import android.view.View

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app6941.model.history.WishModel

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View, menuController: MenuController) :
        BaseMyWishListViewHolder(root, menuController) {

    private val deleteView: View = root.findViewById(R.id.delete_view)
    private val ramblerSwipeLayout: SwipeLayout = root.findViewById(R.id.rambler_swipe_layout)

    init {
        deleteView.setOnClickListener {
            EventBus.getDefault().post(WishDeleteEvent(wishModel))
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // Resets the swipe layout on every bind, since the holder is reused for other wishes as
        // the list scrolls.
        ramblerSwipeLayout.reset()
    }
}
