/*
 * Makes Blueberry drawer rows from item_blueberry_drawer and passes in the brand color, which is
 * read from MenuController each time a holder is built. No icon getter is overridden, so every
 * drawer icon stays null.
 */
package com.ralvevex.app6941.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app6941.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryDrawerViewHolder {
        return BlueberryDrawerViewHolder(parent.inflate(R.layout.item_blueberry_drawer), menuController.getBrandColor())
    }
}
