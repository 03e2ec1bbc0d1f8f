package com.ralvevex.app6941.model.account

/**
 * One loyalty discount of the client: what it is for and its value as shown.
 */
data class MyLoyaltyModel(val discountDescription: String? = null,
                          val discountValue: String? = null)
