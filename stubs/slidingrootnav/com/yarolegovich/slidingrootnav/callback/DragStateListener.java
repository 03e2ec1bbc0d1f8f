/*
 * Replacement for com.yarolegovich.slidingrootnav.callback.DragStateListener (the "sliding-root-nav"
 * library, which no Maven registry serves). onDragStart fires when the content starts moving (a drag by
 * the user or an animated openMenu/closeMenu), onDragEnd when it comes to rest.
 */
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
