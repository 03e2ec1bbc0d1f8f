/*
 * Supplies the violet menu drawer: its row view holder, built from a violet layout and the menu
 * controller's brand color, and the drawable ids for the gallery, about, profile and event
 * entries.
 */
package com.ralvevex.app6941.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app6941.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class VioletMenuTemplate : AbstractMenuTemplate() {
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer), menuController.getBrandColor())
    }

    override val drawerGalleryIcon get() = R.drawable.ic_violet_drawer_gallery

    override val drawerAboutIcon get() = R.drawable.ic_violet_drawer_about

    override val drawerMyProfileIcon get() = R.drawable.ic_violet_profile_icon

    /**
     * Declared nullable by the base type, but this template always returns a drawable.
     */
    override val drawerEventIcon: Int? get() = R.drawable.ic_drawer_events_violet
}
