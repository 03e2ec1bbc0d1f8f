/*
 * Assigns an integer id to each notification kind and maps an id back to a readable name. No
 * constant uses 9, so nameById(9) returns null like any other unknown id.
 */
package com.ralvevex.app6941.component.notification

object NotificationIds {

    const val CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART = 0
    const val CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS = 1
    const val CHANGE_PURCHASE_STATUS_TO_DELIVERED = 2
    const val CHANGE_PURCHASE_STATUS_TO_RETURNED = 3
    const val REMINDER_FOR_BOOKING = 4
    const val CANCEL_BOOKING = 5
    const val COMPLETED_BOOKING = 6
    const val NEW_FEED_BY_ADMIN_OR_SUPER = 7
    const val NEW_BOOKING_BY_ADMIN = 8
    const val GEEK_TRACKER_MESSAGE = 10
    const val NEW_CHAT_MESSAGE = 11

    /**
     * Names come from separate string literals, not from the constants. Adding a constant needs a
     * matching branch here, or its id will resolve to null.
     */
    fun nameById(id: Int): String? {
        return when(id) {
            0 -> "CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART"
            1 -> "CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS"
            2 -> "CHANGE_PURCHASE_STATUS_TO_DELIVERED "
            3 -> "CHANGE_PURCHASE_STATUS_TO_RETURNED "
            4 -> "REMINDER_FOR_BOOKING"
            5 -> "CANCEL_BOOKING"
            6 -> "COMPLETED_BOOKING"
            7 -> "NEW_FEED_BY_ADMIN_OR_SUPER"
            8 -> "NEW_BOOKING_BY_ADMIN"
            10 -> "GEEK_TRACKER_MESSAGE"
            11 -> "NEW_CHAT_MESSAGE"
            else -> null
        }
    }
}
