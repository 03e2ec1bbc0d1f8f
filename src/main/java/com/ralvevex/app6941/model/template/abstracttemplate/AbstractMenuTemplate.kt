package com.ralvevex.app6941.model.template.abstracttemplate

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.recycler.holder.drawer.BaseDrawerViewHolder

/**
 * Base for drawer styling. Every icon getter returns null here, so a subclass overrides only the
 * entries it styles.
 */
abstract class AbstractMenuTemplate {
    /**
     * Not open, so every template gets this same empty list.
     */
    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> {
        return emptyList()
    }
    
    @DrawableRes
    open fun getDrawerBackToAdminIcon(): Int? {
        return null
    }
    
    @DrawableRes
    open fun getDrawerFeedIcon(): Int? {
        return null
    }
    
    @DrawableRes
    open fun getDrawerShopIcon(): Int? {
        return null
    }
    
    @DrawableRes
    open fun getDrawerGalleryIcon(): Int? {
        return null
    }
    
    @DrawableRes
    open fun getDrawerChatIcon(): Int? {
        return null
    }
    
    @DrawableRes
    open fun getDrawerMyProfileIcon(): Int? {
        return null
    }
    
    @DrawableRes
    open fun getDrawerAboutIcon(): Int? {
        return null
    }
    
    @DrawableRes
    fun getDrawerMySettingsIcon(): Int? {
        return null
    }
    
    @DrawableRes
    open fun getDrawerBookingIcon(): Int? {
        return null
    }
    
    @DrawableRes
    open fun getDrawerAddonIcon(): Int? {
        return null
    }
    
    @DrawableRes
    open fun getDrawerEventIcon(): Int? {
        return null
    }
    
    @DrawableRes
    fun getDrawerTourIcon(): Int? {
        return null
    }

    /**
     * Each template must build its own drawer row holder for the given parent.
     */
    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder
    /**
     * Not open, so this is always 0 for every template.
     */
    fun drawerIconId(): Int = 0
}
