/*
 * Defines what a drawer style must provide: a subclass has to build the view holder for drawer
 * rows from a MenuController and the parent ViewGroup, and it may override any icon getter to
 * return a drawable resource id. getItemDecorations and drawerIconId are not open, so every
 * subclass gets the same empty decoration list and icon id of 0.
 */
package com.ralvevex.app6941.model.template.abstracttemplate

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.drawer.BaseDrawerViewHolder

/**
 * Base for drawer styling. Every icon property is null here, so a subclass overrides only the
 * entries it styles.
 */
abstract class AbstractMenuTemplate {
    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> {
        return emptyList()
    }
    
    @get:DrawableRes
    open val drawerBackToAdminIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerFeedIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerShopIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerGalleryIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerChatIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerMyProfileIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerAboutIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerMySettingsIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerBookingIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerAddonIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerEventIcon: Int?
        get() = null
    
    @get:DrawableRes
    open val drawerTourIcon: Int?
        get() = null

    /**
     * Each subclass inflates its own row layout here; this is the only member a subclass must
     * implement.
     */
    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder
    /**
     * Not open, so every template reports 0 here.
     */
    fun drawerIconId(): Int = 0
}
