/*
 * Wish row variant with a three-dots button that opens a popup menu. Choosing the delete item
 * posts a WishDeleteEvent for the wish bound at that moment on the default EventBus.
 */
package com.ralvevex.app6941.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app6941.model.history.WishModel
import com.ralvevex.app6941.util.extension.android.setVisible
import com.ralvevex.app6941.util.showPopup

import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View, menuController: MenuController) :
        BaseMyWishListViewHolder(root, menuController) {

    private val threeDotsMenuView: ImageView = root.findViewById(R.id.menu_button)

    init {
        this.threeDotsMenuView.setOnClickListener { v ->
            showPopup(R.menu.menu_item_my_wish_substance, v,
                    PopupMenu.OnMenuItemClickListener {
                        if (it.itemId == R.id.menu_item_delete) {
                            EventBus.getDefault().post(WishDeleteEvent(wishModel))
                        }
                        // Returns false for every item, so the click is reported as not consumed.
                        return@OnMenuItemClickListener false
                    }, menuItemsVisibility())
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)

        // The button is made visible on each bind, whatever state the reused view held before.
        threeDotsMenuView.setVisible(true)
    }

    /**
     * Passed to showPopup with a single entry: the delete item's id, the value true and an empty
     * action.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> =
            listOf(Triple(R.id.menu_item_delete, true, {}))
}
