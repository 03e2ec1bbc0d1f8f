package com.ralvevex.app6941.model.account

/**
 * The signed-in client's profile page (GET Client/AppProfile): name, images, address and the
 * counters of the profile tabs.
 */
data class AppProfile(val fullName: String? = null,
                      val imageName: String? = null,
                      val backgroundImage: String? = null,
                      private val address: AccountAddress? = null,
                      val amountOfFeeds: Int = 0,
                      val amountOfPurchases: Int = 0,
                      val amountOfBookings: Int = 0,
                      val amountOfWishes: Int = 0) {

    fun getAddress(): AccountAddress? = address
}
