package com.ralvevex.app6941.model.account

/**
 * One tab of the profile: its category (0 posts, 1 purchases, 2 bookings, 3 wishes) and its
 * counter.
 */
data class CategoryInformationModel(val categoryType: Int,
                                    var counter: Int = 0)
