/*
 * Replacement for com.yuyakaido.android.cardstackview.SwipeDirection (the "card-stack-view" library,
 * which no Maven registry serves): the way a card left the stack.
 */
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Left,
    Right,
    Top,
    Bottom
}
