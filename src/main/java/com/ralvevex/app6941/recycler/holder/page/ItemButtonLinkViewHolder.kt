/*
 * Binds one section button that opens its URL when pressed, after the main template has styled it.
 */
package com.ralvevex.app6941.recycler.holder.page

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import com.ralvevex.app6941.R
import com.ralvevex.app6941.activity.menu.MenuController
import com.ralvevex.app6941.model.addon.ButtonsItem
import com.ralvevex.app6941.util.openUrl

class ItemButtonLinkViewHolder(itemView: View,
                               private val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    private val button: Button = itemView.findViewById(R.id.section_link_btn)

    /**
     * Returns the button itself. Each bind replaces the click listener, so a recycled holder opens
     * the URL of the last bound item.
     */
    fun bind(buttonsItem: ButtonsItem): Button = button.apply {
        menuController.mainTemplate.initButton(this, menuController)
        text = buttonsItem.name
        setOnClickListener {
            openUrl(context, buttonsItem.url)
        }
    }
}
