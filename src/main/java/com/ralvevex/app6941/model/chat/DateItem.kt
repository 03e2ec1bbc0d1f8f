package com.ralvevex.app6941.model.chat

import java.util.Date

/**
 * The header row above the messages of one day. Equal when the day is equal.
 */
data class DateItem(var date: Date? = null) : ListItem {

    override fun getType(): Int = ListItem.TYPE_DATE
}
