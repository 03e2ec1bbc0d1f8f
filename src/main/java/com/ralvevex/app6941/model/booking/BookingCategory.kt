package com.ralvevex.app6941.model.booking

/**
 * A booking category (GET v2/categories). Categories with isVisible false are not listed.
 */
data class BookingCategory(
        val id: Int,
        val title: String?,
        val image: String?,
        val isVisible: Boolean = true
)
