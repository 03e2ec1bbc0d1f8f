/*
 * Replacement for com.yarolegovich.slidingrootnav.SlideGravity (the "sliding-root-nav" library, which no
 * Maven registry serves): the side the menu sits on; the content slides the other way to show it.
 */
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    /** Menu on the left; the content slides right. */
    LEFT,
    /** Menu on the right; the content slides left. */
    RIGHT;

    /** +1 when the content moves right to open the menu, -1 when it moves left. */
    int openDirection() {
        return this == LEFT ? 1 : -1;
    }
}
