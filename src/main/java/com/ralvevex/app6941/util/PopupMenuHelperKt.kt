/*
 * Shows two kinds of anchored menus: a standard PopupMenu inflated from a menu resource, and a
 * PopupWindow built around a caller-supplied content view. Both take an optional list of triples
 * keyed by item or view id that sets visibility; in the window variant the third element is an
 * action run on click before the window is dismissed.
 */
@file:JvmName("PopupMenuHelperKt")

package com.ralvevex.app6941.util

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.support.annotation.MenuRes
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupMenu
import android.widget.PopupWindow

import com.ralvevex.app6941.R
import com.ralvevex.app6941.util.extension.android.setVisible

/**
 * JvmOverloads gives Java callers a form without the visibility list; here the third element of
 * each triple is never used.
 */
@JvmOverloads
fun showPopup(@MenuRes menuRes: Int,
              anchorView: View,
              listener: PopupMenu.OnMenuItemClickListener,
              menuItemsVisibility: List<Triple<Int, Boolean, () -> Unit>>? = null) {
    val menu = PopupMenu(anchorView.context, anchorView)
            .also { popupMenu ->
                popupMenu.inflate(menuRes)
                menuItemsVisibility?.let {
                    menuItemsVisibility.forEach {
                        // Each id must belong to the inflated menu, since the item is looked up
                        // there.
                        popupMenu.menu.findItem(it.first).isVisible = it.second
                    }
                }
                popupMenu.setOnMenuItemClickListener(listener)
            }

    menu.show()
}

fun showPopupWindow(anchorView: View, contentView: View, menuItemsVisibility: List<Triple<Int, Boolean, (() -> Unit)?>>? = null) {
    val upsellMenuPopupWindow = PopupWindow(contentView, WRAP_CONTENT, WRAP_CONTENT).also {
        it.isOutsideTouchable = true
        it.setBackgroundDrawable(ContextCompat.getDrawable(contentView.context, R.drawable.background_feed_menu_violet))
        // Elevation is applied only from Lollipop on, so older versions show the window without
        // it.
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            it.elevation = anchorView.resources.getDimension(R.dimen.violet_menu_elevation)
        }
    }
    val contentCoords = IntArray(2)

    // The window's top-left corner is placed at the anchor's position in its window, so it covers
    // the anchor rather than opening below it.
    anchorView.getLocationInWindow(contentCoords)
    upsellMenuPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, contentCoords[0], contentCoords[1])
    // Views not listed keep the visibility and click listeners they already had in the content
    // view.
    menuItemsVisibility?.let {
        it.forEach { (id, isVisible, onClick) ->
            contentView.findViewById<View>(id).let {
                it.setVisible(isVisible)
                // A click runs the optional action and then dismisses the window; a null action
                // only dismisses it.
                it.setOnClickListener {
                    onClick?.invoke()
                    upsellMenuPopupWindow.dismiss()
                }
            }
        }
    }
}
