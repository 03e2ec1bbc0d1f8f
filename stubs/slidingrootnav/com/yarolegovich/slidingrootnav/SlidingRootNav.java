/*
 * Replacement for com.yarolegovich.slidingrootnav.SlidingRootNav (the "sliding-root-nav" library, which
 * no Maven registry serves): what SlidingRootNavBuilder.inject() hands back, with the calls the app makes.
 */
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    /** True only when the menu is fully open (not while moving). */
    boolean isMenuOpened();

    /** True only when the menu is fully closed (not while moving). */
    boolean isMenuClosed();

    /** Slides the content aside (animated) to show the menu. */
    void openMenu();

    /** Slides the content back (animated) over the menu. */
    void closeMenu();

    /** While locked, the user cannot drag the menu open or closed; openMenu/closeMenu still work. */
    void setMenuLocked(boolean locked);

    SlidingRootNavLayout getLayout();
}
