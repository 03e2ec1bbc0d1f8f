/*
 * Enumerates four background kinds as plain constants, with no attached data or behavior.
 */
package com.ralvevex.app6941.fragment.chat.room

enum class BackgroundType {
    SINGLE,
    TOP,
    MIDDLE,
    BOTTOM
}
