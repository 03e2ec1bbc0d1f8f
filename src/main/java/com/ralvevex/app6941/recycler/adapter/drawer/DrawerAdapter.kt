/*
 * Shows a fixed list of drawer items, lets the menu template choose the holder type, and redraws
 * only the one row whose counter changes.
 */
package com.ralvevex.app6941.recycler.adapter.drawer

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.DrawerItem
import com.ralvevex.app6941.model.settings.NavigationItem
import com.ralvevex.app6941.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(private val drawerItems: List<DrawerItem>,
                       private val menuController: MenuController) : RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerViewHolder =
        menuController.getMenuTemplate().drawerViewHolder(menuController, parent)

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) {
        holder.bind(drawerItems[position])
    }

    override fun getItemCount(): Int = drawerItems.size

    /**
     * Takes the first item of the given type and throws NoSuchElementException if there is none.
     * It changes that item's counter in place and notifies only its index, so the other rows are
     * not rebound.
     */
    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        val item = drawerItems.first{ it.type == itemType}
        val itemIndex = drawerItems.indexOf(item)

        item.counter = counter
        notifyItemChanged(itemIndex)
    }
}
