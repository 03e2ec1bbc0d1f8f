/*
 * Binds one link button to a text view: tints the start drawable and the text with the color
 * parsed from the menu config, shows the button's name, and opens its URL on tap.
 */
package com.ralvevex.app6941.recycler.holder.page

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.addon.ButtonsItem
import com.ralvevex.app6941.util.extension.android.colorizeDrawable
import com.ralvevex.app6941.util.openUrl

class ItemTextLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val textLink: TextView = itemView.findViewById(R.id.section_link_tv)

    fun bind(buttonsItem: ButtonsItem): TextView {
        val color = menuController.menuConfigStorage().menuConfig().parsedColor()
        textLink.compoundDrawablesRelative[0].colorizeDrawable(color)
        textLink.setTextColor(color)
        textLink.text = buttonsItem.name
        // Setting the listener replaces the old one, so a recycled holder opens only the latest
        // bound URL.
        textLink.setOnClickListener { textLink.context.openUrl(buttonsItem.url) }
        // The same filled TextView is returned to the caller.
        return textLink
    }
}
