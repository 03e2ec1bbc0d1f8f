/*
 * Provides the Substance drawer for AbstractMenuTemplate: a holder built from the Substance drawer
 * row layout, plus the icon resource for each drawer entry. The template keeps no state, and every
 * icon property is a getter that returns a fixed drawable id.
 */
package com.ralvevex.app6941.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app6941.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app6941.util.extension.android.inflate

class SubstanceMenuTemplate : AbstractMenuTemplate() {
    /**
     * Only the brand colour is taken from menuController and given to the holder, not the
     * controller itself, unlike the booking holders.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer), menuController.getBrandColor())
    }

    /**
     * Computed getters with no backing field, so each read returns the same constant id and
     * nothing is cached.
     */
    override val drawerBackToAdminIcon: Int
        get() = R.drawable.ic_substance_drawer_back_to_admin

    override val drawerFeedIcon: Int
        get() = R.drawable.ic_substance_drawer_feed

    override val drawerShopIcon: Int
        get() = R.drawable.ic_substance_drawer_shop

    override val drawerGalleryIcon: Int
        get() = R.drawable.ic_substance_drawer_gallery

    override val drawerChatIcon: Int
        get() = R.drawable.ic_substance_drawer_chat

    override val drawerAboutIcon: Int
        get() = R.drawable.ic_substance_drawer_about

    override val drawerBookingIcon: Int
        get() = R.drawable.ic_substance_drawer_booking

    override val drawerAddonIcon: Int
        get() = R.drawable.ic_substance_drawer_addons

    override val drawerEventIcon: Int
        get() = R.drawable.ic_drawer_events_substance
}
