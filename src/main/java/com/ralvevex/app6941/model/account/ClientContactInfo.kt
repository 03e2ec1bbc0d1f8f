package com.ralvevex.app6941.model.account

/**
 * Body of the contact info change. Fields left null are not sent (Gson skips nulls).
 */
data class ClientContactInfo(var firstName: String? = null,
                             var lastName: String? = null,
                             var phoneNumber: String? = null,
                             var email: String? = null)
